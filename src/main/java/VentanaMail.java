/*
 * Window that shows one message: ponerDatos fills the header fields, sizes the progress bar and
 * starts a ThreadMail to load the body. Both close paths stop that thread first, so it skips
 * writing the text once the window is closing.
 */
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;

public class VentanaMail extends NSWindow
{
	public VentanaMail ()
	{
	}

	public VentanaMail (NSRect contentRect, int styleMask, int backingType, boolean defer)
	{
		super (contentRect, styleMask, backingType, defer);
	}

	public VentanaMail (NSRect contentRect, int styleMask, int bufferingType, boolean defer, NSScreen aScreen)
	{
		super (contentRect, styleMask, bufferingType, defer, aScreen);
	}

	public boolean windowShouldClose (Object sender)
	{
		if (thread != null)
			thread.detener ();

		return true;
	}

	public void performClose (Object sender)
	{
		if (thread != null)
			thread.detener ();

		close ();
	}

	public void ponerDatos (DatosMail losdatos, DatosPop cuenta, int cualmail)
	{
		int tamano;

		progreso.setIndeterminate (true);
		progreso.startAnimation (this);
		progreso.setDoubleValue (0);
		progreso.displayIfNeeded ();
		progreso.setMinValue (0);
		tamano = 0;
		try
		{
			// The progress maximum is the message size minus 200 when larger, e.g. 5000 gives
			// 4800; sizes up to 200 are kept, and if reading the size throws, the maximum stays 0.
			tamano = losdatos.size;
			if (tamano > 200)
				tamano -= 200;
		}
		catch (Exception e)
		{
		}
		progreso.setMaxValue (tamano);

		texto.setString ("");
		texto.display ();

		date.setStringValue (losdatos.date);

		from.setStringValue (losdatos.from);
		subject.setStringValue (losdatos.subject);

		thread = new ThreadMail (texto,cuenta,progreso,cualmail,this);
		if (thread != null)
			thread.start ();
	}

	NSTextField from;
	NSTextField date;
	NSTextField subject;
	NSTextView texto;
	NSProgressIndicator progreso;

	ThreadMail thread = null;

}
