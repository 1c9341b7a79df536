package com.torvimex.odbcj;

import java.io.Serializable;

/**
 * An ODBC data source.  A data source has a name and an 
 * associated ODBC driver.
 */
public class DataSource implements Serializable, Comparable 
{

    /**
     * Name and driver are read without null checks by equals, hashCode and compareTo.
     */
    private String name = null;
    private ODBCDriver driver = null;


    /** Private no-argument constructor. */
    private DataSource() 
    {
    }


    /**
     * Creates a <code>DataSource</code> object with the given name and
     * driver.
     */
    public DataSource(String name, ODBCDriver driver) 
    {
        this.name = name;
        this.driver = driver;
    }


    /**
     * Gets the name of this <code>DataSource</code>.
     */
    public String getName() 
    {
        return name;
    }


    /**
     * Returns a String representation of this <code>DataSource</code>.
     */
    public String toString() 
    {
        return getName();
    }


    /**
     * Returns the <code>ODBCDriver</code> associated
     * with this <code>DataSource</code>.
     */
    public ODBCDriver getDriver() 
    {
        return driver;
    }


    public boolean equals(Object o) 
    {
        if (o == this) 
        {
            return true;
        }

        if (o == null) 
        {
            return false;
        }

        if (!(o instanceof DataSource)) 
        {
            return false;
        }

        DataSource ds = (DataSource)o;

        if (!ds.name.equals(this.name)) 
        {
            return false;
        }

        // Two sources are equal only when both the name and the driver match.
        if (!ds.driver.equals(this.driver)) 
        {
            return false;
        }

        return true;
    }


    /**
     * Hashes the name alone; equal sources always share a name, so this agrees with equals.
     */
    public int hashCode() 
    {
        return this.name.hashCode();
    }


    /**
     * Orders by name only, so sources that share a name but differ in driver compare as 0 though
     * not equal.
     */
    public int compareTo(Object o) 
    {
        DataSource ds = (DataSource)o;
        return this.name.compareTo(ds.name); 
    }
}
