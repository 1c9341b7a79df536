/* The native methods of com.torvimex.odbcj.ODBCj, on the driver manager's ODBC API. */
#include <jni.h>
#include <string.h>
#include <sql.h>
#include <sqlext.h>
#include <odbcinst.h>

#define DRIVER "com/torvimex/odbcj/ODBCDriver"


/** Creates an object with the constructor of the given signature, taking up to a and b. */
static jobject create(JNIEnv *env, const char *className, const char *signature, jobject a, jobject b)
{
    jclass cls = (*env)->FindClass(env, className);

    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", signature), a, b);
}


/** Returns an array of what make makes of each pair that fetch gives, or of those named only. */
static jobjectArray list(JNIEnv *env, typeof(SQLDrivers) *fetch, const char *className,
                         jobject (*make)(JNIEnv *, char *, char *), const char *only)
{
    SQLHENV henv;
    SQLUSMALLINT direction = SQL_FETCH_FIRST;
    SQLSMALLINT length;
    char name[1024], second[16384];
    jobject all = create(env, "java/util/ArrayList", "()V", NULL, NULL);
    jclass cls = (*env)->GetObjectClass(env, all);
    jmethodID add = (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z");

    SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &henv);
    SQLSetEnvAttr(henv, SQL_ATTR_ODBC_VERSION, (SQLPOINTER)SQL_OV_ODBC3, 0);

    for (; SQL_SUCCEEDED(fetch(henv, direction, (SQLCHAR *)name, sizeof name, &length,
                               (SQLCHAR *)second, sizeof second, &length)); direction = SQL_FETCH_NEXT)
    {
        if (only == NULL || strcmp(name, only) == 0)
        {
            (*env)->CallBooleanMethod(env, all, add, make(env, name, second));
        }
    }

    SQLFreeHandle(SQL_HANDLE_ENV, henv);
    return (*env)->CallObjectMethod(env, all,
            (*env)->GetMethodID(env, cls, "toArray", "([Ljava/lang/Object;)[Ljava/lang/Object;"),
            (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, className), NULL));
}


/** Makes an ODBCDriver of a name and its NUL-separated key=value attributes. */
static jobject makeDriver(JNIEnv *env, char *name, char *attributes)
{
    jobject map = create(env, "java/util/HashMap", "()V", NULL, NULL);
    jmethodID put = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "put",
                                        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    char *value;

    for (; *attributes; attributes = value + strlen(value) + 1)
    {
        value = strchr(attributes, '=');
        *value++ = '\0';
        (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, attributes),
                                 (*env)->NewStringUTF(env, value));
    }

    return create(env, DRIVER, "(Ljava/lang/String;Ljava/util/HashMap;)V", (*env)->NewStringUTF(env, name), map);
}


/** Makes a DataSource of a name and the driver of getDrivers() named driverName, or null. */
static jobject makeDataSource(JNIEnv *env, char *name, char *driverName)
{
    jobjectArray drivers = list(env, SQLDrivers, DRIVER, makeDriver, driverName);

    return create(env, "com/torvimex/odbcj/DataSource", "(Ljava/lang/String;L" DRIVER ";)V",
                  (*env)->NewStringUTF(env, name),
                  (*env)->GetArrayLength(env, drivers) ? (*env)->GetObjectArrayElement(env, drivers, 0) : NULL);
}


JNIEXPORT jobjectArray JNICALL Java_com_torvimex_odbcj_ODBCj_getDrivers(JNIEnv *env, jclass cls)
{
    return list(env, SQLDrivers, DRIVER, makeDriver, NULL);
}


JNIEXPORT jobjectArray JNICALL Java_com_torvimex_odbcj_ODBCj_getDataSources(JNIEnv *env, jclass cls)
{
    return list(env, SQLDataSources, "com/torvimex/odbcj/DataSource", makeDataSource, NULL);
}


/** Configures DSN=dsName with the connection string's pairs; null on failure, else the DataSource added or dsName. */
static jobject config(JNIEnv *env, WORD request, jstring dsName, jstring driverName, jstring connection)
{
    char *dsn = (char *)(*env)->GetStringUTFChars(env, dsName, NULL);
    char *driver = (char *)(*env)->GetStringUTFChars(env, driverName, NULL);
    const char *pairs = (*env)->GetStringUTFChars(env, connection, NULL);
    char attributes[strlen(dsn) + strlen(pairs) + 8], *p;
    jobject result;

    sprintf(attributes, "DSN=%s%c%s%c", dsn, 0, pairs, 0);

    for (p = attributes + strlen(dsn) + 5; (p = strchr(p, ';')) != NULL; *p++ = '\0');

    result = !SQLConfigDataSource(NULL, request, driver, attributes) ? NULL
             : request == ODBC_ADD_DSN ? makeDataSource(env, dsn, driver) : dsName;

    (*env)->ReleaseStringUTFChars(env, dsName, dsn);
    (*env)->ReleaseStringUTFChars(env, driverName, driver);
    (*env)->ReleaseStringUTFChars(env, connection, pairs);
    return result;
}


JNIEXPORT jobject JNICALL Java_com_torvimex_odbcj_ODBCj_registerDataSource(JNIEnv *env, jclass cls,
        jstring dsName, jstring driverName, jstring connectionString)
{
    return config(env, ODBC_ADD_DSN, dsName, driverName, connectionString);
}


JNIEXPORT jboolean JNICALL Java_com_torvimex_odbcj_ODBCj_unregisterDataSource(JNIEnv *env, jclass cls,
        jstring dsName, jstring driverName)
{
    return config(env, ODBC_REMOVE_DSN, dsName, driverName, (*env)->NewStringUTF(env, "")) != NULL;
}
