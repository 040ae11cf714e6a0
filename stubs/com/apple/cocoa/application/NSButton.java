package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: a button or checkbox with a title. */
public class NSButton extends NSControl
{
	public void setTitle (String titulo)
	{
		this.titulo = titulo;
	}

	public String title ()
	{
		return titulo;
	}

	String titulo = "";
}
