import com.torvimex.odbcj.*;

/** Prints the drivers and DSNs; given a DSN, driver and connection string, registers it between two listings. */
public class Example
{
    public static void main(String[] args)
    {
        ODBCDriver[] drivers = ODBCj.getDrivers();

        for (int i = 0; i < drivers.length; i++)
        {
            drivers[i].dump();
        }

        printDataSources();

        if (args.length == 3)
        {
            System.out.println(ODBCj.registerDataSource(args[0], args[1], args[2]));
            printDataSources();
            System.out.println(ODBCj.unregisterDataSource(args[0], args[1]));
        }
    }


    private static void printDataSources()
    {
        DataSource[] sources = ODBCj.getDataSources();

        for (int i = 0; i < sources.length; i++)
        {
            System.out.println(sources[i] + ": " + sources[i].getDriver());
        }
    }
}
