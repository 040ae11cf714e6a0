package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: a column known by its identifier. */
public class NSTableColumn
{
	public NSTableColumn (Object identificador)
	{
		this.identificador = identificador;
	}

	public Object identifier ()
	{
		return identificador;
	}

	Object identificador;
}
