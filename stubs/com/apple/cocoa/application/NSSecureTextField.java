package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: a password field. */
public class NSSecureTextField extends NSTextField
{
}
