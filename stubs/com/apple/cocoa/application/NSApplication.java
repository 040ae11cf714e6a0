package com.apple.cocoa.application;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here. runModalForWindow shows the window and
 * blocks its caller until stopModal is called from another thread (a modal run may open another
 * one); run blocks until terminate. requestUserAttention prints one line where the host would
 * bounce the dock icon.
 */
public class NSApplication
{
	public static synchronized NSApplication sharedApplication ()
	{
		if (compartida == null)
			compartida = new NSApplication ();
		return compartida;
	}

	public int requestUserAttention (int tipo)
	{
		System.out.println ("NSApplication: requestUserAttention");
		return 0;
	}

	public synchronized int runModalForWindow (NSWindow ventana)
	{
		int nivel = ++modales;
		ventana.visible = true;
		while (modales >= nivel)
			try
			{
				wait ();
			}
			catch (InterruptedException e)
			{
				modales = nivel - 1;
			}
		return 0;
	}

	public synchronized void stopModal ()
	{
		if (modales > 0)
			modales--;
		notifyAll ();
	}

	public synchronized void run ()
	{
		while (!terminada)
			try
			{
				wait ();
			}
			catch (InterruptedException e)
			{
				return;
			}
	}

	public synchronized void terminate (Object sender)
	{
		terminada = true;
		notifyAll ();
	}

	static NSApplication compartida;
	int modales = 0;
	boolean terminada = false;
}
