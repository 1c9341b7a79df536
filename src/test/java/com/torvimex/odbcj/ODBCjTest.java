/*
 * Checks the ODBC driver listing, DSN registration and equality rules against the stub driver file
 * and the DSN file named by the ODBCINI variable. The registration test also edits that DSN file
 * directly, and it ends with no DSNs left.
 */
package com.torvimex.odbcj;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.Test;

/** Runs on the driver of stubs/odbcinst.ini and the DSNs of the ODBCINI file. */
public class ODBCjTest
{
    @Test
    public void listsTheDriverWithItsAttributes()
    {
        ODBCDriver[] drivers = ODBCj.getDrivers();

        assertEquals("[ODBCj Test]", Arrays.toString(drivers));
        assertEquals("libsetup.so", drivers[0].getAttributeValue("Setup"));
        assertEquals(3, drivers[0].getAttributeKeys().size());
    }


    @Test
    public void registersListsAndUnregistersDataSourcesOfInstalledDrivers() throws Exception
    {
        DataSource one = new DataSource("One", ODBCj.getDrivers()[0]);
        DataSource two = new DataSource("Two", one.getDriver());

        assertEquals(one, ODBCj.registerDataSource("One", "ODBCj Test", "Database=one.db;Timeout=5"));
        assertEquals(two, ODBCj.registerDataSource("Two", "ODBCj Test", "Database=two.db"));
        assertTrue(Arrays.asList(ODBCj.getDataSources()).containsAll(Arrays.asList(one, two)));
        Path ini = Path.of(System.getenv("ODBCINI"));
        String text = Files.readString(ini);
        // Each semicolon-separated pair of a connection string is expected on its own line in the
        // DSN file, so Database=one.db;Timeout=5 becomes two lines.
        assertTrue(text, text.contains("Database=one.db\nTimeout=5") && text.contains("Database=two.db"));

        assertTrue(ODBCj.unregisterDataSource("One", "ODBCj Test"));
        assertTrue(ODBCj.unregisterDataSource("Two", "ODBCj Test"));
        // Overwriting the file leaves one DSN whose driver is not installed, so index 0 below is
        // that DSN and its driver resolves to null.
        Files.writeString(ini, "[Gone]\nDriver=Gone\n");
        assertNull(ODBCj.getDataSources()[0].getDriver());
        // Removal is expected to succeed even though the DSN's own driver differs from the driver
        // named here.
        assertTrue(ODBCj.unregisterDataSource("Gone", "ODBCj Test"));
        // An unknown driver yields null instead of a DataSource, so nothing is added and the list
        // below ends empty.
        assertNull(ODBCj.registerDataSource("Three", "No Such Driver", "Database=three.db"));
        assertEquals("[]", Arrays.toString(ODBCj.getDataSources()));
    }


    @Test
    public void driversEqualOnlyWithTheSameAttributesAndSourcesSortByName()
    {
        HashMap attributes = new HashMap();
        ODBCDriver plain = new ODBCDriver("D", attributes);
        // This put comes after plain is built, so assertNotEquals requires plain to lack the Setup
        // attribute the other drivers have.
        attributes.put("Setup", "libsetup.so");
        DataSource[] sources = { new DataSource("b", plain), new DataSource("a", new ODBCDriver("D", attributes)),
                                 new DataSource("a", new ODBCDriver("D", attributes)) };

        assertNotEquals(plain, sources[1].getDriver());
        Arrays.sort(sources);
        assertEquals("[a, a, b]", Arrays.toString(sources));
        // Both a sources have equal names and equal drivers, so the set keeps 2 of the 3.
        assertEquals(2, new HashSet(Arrays.asList(sources)).size());
    }
}
