package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: only a type. */
public class NSPasteboard
{
}
