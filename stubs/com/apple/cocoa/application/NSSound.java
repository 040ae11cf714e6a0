package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: play prints one line where the host would play the sound. */
public class NSSound
{
	public static NSSound soundNamed (String nombre)
	{
		// This stub never returns null, unlike the host for an unknown name.
		return new NSSound (nombre);
	}

	NSSound (String nombre)
	{
		this.nombre = nombre;
	}

	public boolean play ()
	{
		System.out.println ("NSSound: play " + nombre);
		return true;
	}

	String nombre;
}
