/*
 * Lists every message of one account on a background thread. It waits until the account's polling
 * task is asleep and the account is free, then claims the account and opens a separate session. It
 * fetches header data for messages 1 to n into the list, advancing the progress bar by one per
 * message, and hands the list to the mails table unless detener was called.
 */
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTableView;

public class ThreadListaMails extends Thread
{
	NSTableView tablacuentas;
	NSTableView tabla;
	DatosPop cuenta;
	NSProgressIndicator progreso;
	ListaMails lista;
	MailsDataSource datostabla;

	public ThreadListaMails (NSTableView latabla, NSTableView latablacuentas, DatosPop lacuenta,
							 NSProgressIndicator elprogreso, ListaMails lalista, MailsDataSource losdatostabla)
	{
		tabla = latabla;
		tablacuentas = latablacuentas;
		cuenta = lacuenta;
		progreso = elprogreso;
		lista = lalista;
		datostabla = losdatostabla;
	}

	public void run ()
	{
		TaskPop task;
		DatosMail datosmail;
		int cuantos, i;

		// Espero a que la tarea este en pause y no este pidiendoles los mails.
		while (cuenta.task.enPausa () == false || cuenta.pausa == true)
			try
			{
				sleep (2000);
			}
			catch (Exception e)
			{
			}

		cuenta.pausa = true;
		// -1 stays when login fails and is then stored as the account's count; the account is
		// released either way.
		cuantos = -1;

		if (Log.log ()) System.out.println ("Thread ListaMail: comenzo");
		task = new TaskPop (cuenta,null,null);
		task.inicializar ();
		if (task.login ())
		{
			cuantos = task.cuantosMails ();

			progreso.setIndeterminate (false);
			progreso.setDoubleValue (0);
			progreso.displayIfNeeded ();
			progreso.setMinValue (0);
			progreso.setMaxValue (cuantos);
			for (i=1; i <= cuantos && !fin; i++)
			{
				datosmail = task.datosMail (i);
				lista.agregar (datosmail);
				if (fin == false)
					progreso.incrementBy (1);
			}

			task.logout ();
		}
		else
		{
			progreso.setIndeterminate (false);
		}

		cuenta.cuantosmails = cuantos;
		cuenta.lastcheck = System.currentTimeMillis ();

		tablacuentas.reloadData ();
		if (fin == false)
		{
			datostabla.setLista (lista);
			tabla.reloadData ();
		}
		cuenta.pausa = false;
	}

	void detener ()
	{
		fin = true;
	}

	boolean fin = false;
}
