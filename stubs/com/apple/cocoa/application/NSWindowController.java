package com.apple.cocoa.application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here. It reads the nib resource of that name
 * in its plain text form: the first line names the window's class; each other line names an outlet,
 * the class of its control in this package and, for a table, its column identifiers. It creates the
 * window with its outlets and calls its awakeFromNib, as the host's nib loader would.
 */
public class NSWindowController
{
	public NSWindowController (String nombreNib)
	{
		try
		{
			BufferedReader nib = new BufferedReader (new InputStreamReader (
				NSWindowController.class.getResourceAsStream ("/" + nombreNib + ".nib"), "UTF-8"));
			Class clase = Class.forName (nib.readLine ().trim ());
			ventana = (NSWindow) clase.getDeclaredConstructor ().newInstance ();
			String linea;
			while ((linea = nib.readLine ()) != null)
			{
				String[] partes = linea.trim ().split ("\\s+");
				if (partes.length < 2)
					continue;
				Class tipo = Class.forName ("com.apple.cocoa.application." + partes[1]);
				Object control = partes.length > 2
					? tipo.getConstructor (String[].class).newInstance ((Object) Arrays.copyOfRange (partes, 2, partes.length))
					: tipo.getConstructor ().newInstance ();
				Field outlet = clase.getDeclaredField (partes[0]);
				outlet.setAccessible (true);
				outlet.set (ventana, control);
			}
			nib.close ();
			try
			{
				clase.getMethod ("awakeFromNib").invoke (ventana);
			}
			catch (NoSuchMethodException e)
			{
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException ("Can't load nib " + nombreNib, e);
		}
	}

	public void showWindow (Object sender)
	{
		ventana.visible = true;
	}

	public NSWindow window ()
	{
		return ventana;
	}

	NSWindow ventana;
}
