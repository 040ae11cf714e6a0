package com.apple.cocoa.application;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here. Where the host asks the person at the
 * screen for a file, runModal answers OKButton with the path given beforehand to setAnswer, once,
 * or CancelButton when none was given.
 */
public class NSSavePanel extends NSPanel
{
	public static NSSavePanel savePanel ()
	{
		return new NSSavePanel ();
	}

	public static synchronized void setAnswer (String ruta)
	{
		respuesta = ruta;
	}

	public int runModal ()
	{
		synchronized (NSSavePanel.class)
		{
			ruta = respuesta;
			respuesta = null;
		}
		return ruta != null ? OKButton : CancelButton;
	}

	public String filename ()
	{
		return ruta;
	}

	static String respuesta;
	String ruta;
}
