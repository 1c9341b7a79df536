package com.torvimex.odbcj;

/**
 * Register and unregister are static synchronized, so they never run at the same time.
 */
public class ODBCj 
{
    static 
    {
        // Runs on first use of the class; every method here is native and needs this library.
        System.loadLibrary("ODBCj");
    }


    private ODBCj() 
    {
    }


    /**
     * Returns a <code>DataSource</code> array each of which
     * represents an ODBC data source installed on the
     * local machine.
     */
    public static native DataSource[] getDataSources();
    


    /**
     * Returns a <code>ODBCDriver</code> array each of which
     * represents an ODBC driver installed on the
     * local machine.
     */
    public static native ODBCDriver[] getDrivers();


    /**
     * Registers a new DSN with the given name and driver name
     * and returns the resulting <code>DataSource</code>.
     */
    public static synchronized native DataSource
            registerDataSource(String dsName, String driverName, 
                               String connectionString);


    /**
     * Unregisters the DSN with the given name and driver name.
     */
    public static synchronized native boolean 
            unregisterDataSource(String dsName, String driverName);
}
