package com.apple.cocoa.foundation;

/** Stand-in for the Cocoa-Java host, which can't be had here: holds a method name. */
public class NSSelector
{
	public NSSelector (String nombre, Class[] parametros)
	{
		// The parameter types are ignored here, though the host uses them.
		this.nombre = nombre;
	}

	String nombre;
}
