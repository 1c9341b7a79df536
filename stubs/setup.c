/* Stand-in for a driver's setup library: ConfigDSN adds a DSN to odbc.ini or removes it. */
#include <stdio.h>
#include <string.h>
#include <odbcinst.h>

BOOL ConfigDSN(HWND hwnd, WORD request, LPCSTR driver, LPCSTR attributes)
{
    char dsn[1024] = "", key[1024], value[1024];
    const char *p;
    BOOL ok;

    for (p = attributes; *p; p += strlen(p) + 1)
    {
        sscanf(p, "DSN=%1023[^\n]", dsn);
    }

    if (request == ODBC_REMOVE_DSN)
    {
        return SQLRemoveDSNFromIni(dsn);
    }

    ok = request == ODBC_ADD_DSN && SQLWriteDSNToIni(dsn, driver);

    for (p = attributes; ok && *p; p += strlen(p) + 1)
    {
        if (sscanf(p, "%1023[^=]=%1023[^\n]", key, value) == 2 && strcmp(key, "DSN") != 0)
        {
            ok = SQLWritePrivateProfileString(dsn, key, value, "odbc.ini");
        }
    }

    return ok;
}
