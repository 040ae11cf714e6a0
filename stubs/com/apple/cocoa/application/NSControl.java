package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here. It draws nothing: a control keeps its
 * value as a string (a checkbox's state is its int value), its enabled state, target and action.
 */
public class NSControl
{
	public String stringValue ()
	{
		return valor;
	}

	public void setStringValue (String valor)
	{
		this.valor = valor;
	}

	public int intValue ()
	{
		try
		{
			return Integer.parseInt (stringValue ().trim ());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public void setIntValue (int valor)
	{
		setStringValue ("" + valor);
	}

	public void setEnabled (boolean habilitado)
	{
		this.habilitado = habilitado;
	}

	public boolean isEnabled ()
	{
		return habilitado;
	}

	public void setTarget (Object destino)
	{
		this.destino = destino;
	}

	public void setAction (NSSelector accion)
	{
		this.accion = accion;
	}

	public void display ()
	{
	}

	public void displayIfNeeded ()
	{
	}

	String valor = "";
	boolean habilitado = true;
	Object destino;
	NSSelector accion;
}
