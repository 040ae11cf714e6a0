package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: the answers of a panel. */
public class NSPanel extends NSWindow
{
	public static final int OKButton = 1;
	public static final int CancelButton = 0;
}
