package com.apple.cocoa.foundation;

import java.util.Enumeration;
import java.util.Iterator;

/** Stand-in for the Cocoa-Java host, which can't be had here: walks the elements it is given. */
public class NSEnumerator implements Enumeration
{
	public NSEnumerator (Iterator elementos)
	{
		this.elementos = elementos;
	}

	public boolean hasMoreElements ()
	{
		return elementos.hasNext ();
	}

	public Object nextElement ()
	{
		return elementos.next ();
	}

	Iterator elementos;
}
