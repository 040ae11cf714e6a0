package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: answers as NSSavePanel does. */
public class NSOpenPanel extends NSSavePanel
{
	public static NSOpenPanel openPanel ()
	{
		return new NSOpenPanel ();
	}

	public void setCanChooseDirectories (boolean puede)
	{
		carpetas = puede;
	}

	public void setCanChooseFiles (boolean puede)
	{
		archivos = puede;
	}

	boolean carpetas = false, archivos = true;
}
