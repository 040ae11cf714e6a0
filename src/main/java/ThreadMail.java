/*
 * Fetches the full text of one message on a background thread, after waiting in 1 s steps until
 * the account's polling task sleeps and the account is free. It then shows the text in the view
 * and stops the progress animation unless detener was called. The account's pausa flag is held for
 * the whole fetch, so the polling loop skips its rounds meanwhile.
 */
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;

public class ThreadMail extends Thread
{
	public ThreadMail (NSTextView eltexto,DatosPop lacuenta,
							NSProgressIndicator elprogreso,int cualmail,NSWindow elorigen)
	{
		texto = eltexto;
		cuenta = lacuenta;
		progreso = elprogreso;
		cual = cualmail;
		origen = elorigen;
	}

	public void run ()
	{
		String textomail;

		while (!cuenta.task.enPausa () || cuenta.pausa)
			try
			{
				sleep (1000);
			}
			catch (Exception e)
			{
			}

		cuenta.pausa = true;

		if (Log.log ()) System.out.println ("Thread Mail: comenzo");
		task = new TaskPop (cuenta,null,null);
		task.inicializar ();
		if (Log.log ()) System.out.println ("Thread Mail: init");
		// The login result is not checked here; on failure textoMail returns Error, which is shown
		// as the text.
		task.login ();
		if (Log.log ()) System.out.println ("Thread Mail: login");

		progreso.setIndeterminate (false);
		textomail = task.textoMail (cual,progreso);
		if (Log.log ()) System.out.println ("Thread Mail: texto");

		task.logout ();
		if (Log.log ()) System.out.println ("Thread Mail: logout");

		if (!detener)
		{
			texto.setString (textomail);
			progreso.stopAnimation (origen);
		}
		cuenta.pausa = false;
	}

	void detener ()
	{
		detener = true;

		if (task != null)
			task.detenerRetr ();
	}

	TaskPop task=null;
	NSTextView texto;
	NSWindow origen;
	DatosPop cuenta;
	NSProgressIndicator progreso;
	int cual;
	boolean detener = false;
}
