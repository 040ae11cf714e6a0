package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: keeps its text. */
public class NSText extends NSControl
{
	public void setString (String texto)
	{
		setStringValue (texto);
	}

	public String string ()
	{
		return stringValue ();
	}
}
