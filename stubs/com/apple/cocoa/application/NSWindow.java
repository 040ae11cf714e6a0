package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

/** Stand-in for the Cocoa-Java host, which can't be had here: a window that keeps its title and whether it is shown. */
public class NSWindow
{
	public NSWindow ()
	{
	}

	/**
	 * These arguments are ignored here, though the host's window uses them.
	 */
	public NSWindow (NSRect contentRect, int styleMask, int backingType, boolean defer)
	{
	}

	public NSWindow (NSRect contentRect, int styleMask, int backingType, boolean defer, NSScreen aScreen)
	{
	}

	public void setTitle (String titulo)
	{
		this.titulo = titulo;
	}

	public String title ()
	{
		return titulo;
	}

	public boolean isVisible ()
	{
		return visible;
	}

	public void close ()
	{
		visible = false;
	}

	public void performClose (Object sender)
	{
		close ();
	}

	String titulo = "";
	boolean visible = false;
}
