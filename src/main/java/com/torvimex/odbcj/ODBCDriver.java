/*
 * Models an ODBC driver as a name plus a map of attribute strings, printable with dump. Equality
 * compares both name and attributes, while hashing and ordering use the name alone. The attribute
 * accessors return null when the map is unset.
 */
package com.torvimex.odbcj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *
 * A ODBC driver.  This class is immutable.
 */
public class ODBCDriver implements Serializable, Comparable 
{
    private String name;
    private HashMap attributes;


    private ODBCDriver() 
    {
    }


    public ODBCDriver(String name, HashMap attributes) 
    {
        this.name = name;
        // Shallow copy of the caller's map, so later puts or removes on that map leave this driver
        // unchanged; a null map throws NullPointerException here.
        this.attributes = (HashMap)attributes.clone();
    }


    public String getName() 
    {
        return name;
    }


    public String toString() 
    {
        return getName();
    }


    public List getAttributeKeys() 
    {
        if (attributes == null) 
        {
            return null;
        }

        // Keys go into a fresh list, so callers may change it without touching the map; its order
        // is HashMap iteration order, which is unspecified.
        List l = new ArrayList();

        Iterator it = attributes.keySet().iterator();

        while (it.hasNext()) 
        {
            l.add(it.next());
        }

        return l;
    }


    public String getAttributeValue(String key) 
    {
        if (attributes == null) 
        {
            return null;
        }

        return (String)attributes.get(key);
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

        if (!(o instanceof ODBCDriver)) 
        {
            return false;
        }

        ODBCDriver od = (ODBCDriver)o;

        if (!od.name.equals(this.name)) 
        {
            return false;
        }

        if (!od.attributes.equals(this.attributes)) 
        {
            return false;
        }

        return true;
    }


    /**
     * Hashing only the name stays consistent with equals, because equal drivers always have equal
     * names.
     */
    public int hashCode() 
    {
        return this.name.hashCode();
    }


    public int compareTo(Object o) 
    {
        ODBCDriver od = (ODBCDriver)o;
        return this.name.compareTo(od.name); 
    }


    public void dump() 
    {
        System.out.println();
        System.out.println("ODBCDriver name: " + this.name);

        if (attributes == null) 
        {
            return;
        }

        Iterator it = this.getAttributeKeys().iterator();

        while (it.hasNext()) 
        {
            String key = (String)it.next();
            System.out.println(key + "=" + attributes.get(key));
        }
    }
}
