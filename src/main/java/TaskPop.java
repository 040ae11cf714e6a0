/*
 * Polls one POP account on its own thread. Each round sleeps the account's interval, logs in,
 * counts messages and finds the first unseen one by matching UIDLs against the stored list; with
 * filters, it also fetches header data for the new messages. After logout it runs the filters and
 * deletes the matches in a second session. The account's pausa flag is a busy marker shared with
 * the mail-list and mail-view threads, which wait for enpausa and a cleared flag and then use
 * their own instances for login, count and fetch.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.application.NSTableView;

import java.util.Vector;

public class TaskPop extends Thread
{
	DatosPop cuenta;

	TaskPop (DatosPop losdatos, NSTableView lastabla, WindowPrincipal laventanaprincipal)
	{
		cuenta = losdatos;
		tabla = lastabla;
		ventanaprincipal = laventanaprincipal;
	}

	void setApp (NSApplication laaplicacion)
	{
		aplicacion = laaplicacion;
	}

	public void run ()
	{
		inicializar ();

		filtros = new FiltrosMgr (cuenta.filtros,pop,cuenta);

		boolean hizologin;
		hizologin = false;
		while (!fin)
		{
			try
			{
				// enpausa marks the sleep so terminar and chequear interrupt only then; an
				// interrupt lands in the catch and starts a round at once.
				enpausa = true;
				if (ventanaprincipal != null)
					ventanaprincipal.ponerEstadoBoton ();
				if (Log.log ()) System.out.println ("Pausa "+cuenta.nombre);
				// intervalo is in seconds, e.g. 60 gives 60000 ms, and the first check comes one
				// full interval after start.
				Thread.sleep (cuenta.intervalo * 1000);
				enpausa = false;
			}
			catch (Exception e)
			{
				enpausa = false;
			}
			if (fin)
				break;
			// If another thread holds the account, this round is skipped; otherwise the account is
			// claimed until the end of the round.
			if (cuenta.pausa)
				continue;
			cuenta.pausa = true;
			Vector infomails = null;
			int nuevomail = 0;
			cuenta.status = "Checking";
			tabla.reloadData ();

			if (Log.log ()) System.out.println ("Login "+cuenta.nombre);
			login ();
			if (error.equals (""))
			{
				int cuantos;
				hizologin = true;
				if (Log.log ()) System.out.println ("Cuantos "+cuenta.nombre);
				cuantos = cuantosMails ();
				if (Log.log ()) System.out.println ("cuantos ( "+cuantos+") "+cuenta.nombre);
				if (cuantos < 0)
				{
					if (Log.log ()) System.out.println ("error ("+cuenta.nombre+")"+error);
				}
				else
				{
					nuevomail = 0;
					// An empty mailbox forgets every stored UIDL, so later arrivals all count as
					// new.
					if (cuantos == 0)
						cuenta.listauidls = new Vector (10,5);
					else
					{
						if (cuenta.hayFiltros ())
							nuevomail = verificarYaProcesados (cuenta.listauidls,cuantos);
						else
							nuevomail = 0;

						// nuevomail is the first unseen message number, and cuantos+1 when nothing
						// is new, so the alert needs at least one new message; without filters it
						// stays 0.
						if ((nuevomail != 0) && (nuevomail <= cuantos))
							alertarNuevos ();

						cuenta.status = "Mail info ";
						tabla.reloadData ();
						detenerinfo = false;
						if (Log.log ()) System.out.println ("Nuevos Mails:"+nuevomail);
						if (cuenta.hayFiltros ())
							infomails = armarInfoMails (nuevomail,cuantos);
					}

					// Para que agite el mac si vino un mail aunque no haya filtros
					if (!cuenta.hayFiltros ())
						if ((cuantos > cuenta.cuantosmails) && (cuantos > 0))
							alertarNuevos ();

					// This count is the baseline for the next no-filter comparison, e.g. 3 stored
					// and 5 now triggers the alert.
					cuenta.cuantosmails = cuantos;
					cuenta.status = "";
				}
			}
			if (Log.log ()) System.out.println ("Logout "+cuenta.nombre);
			logout ();
			pop.cerrar ();

			// hizologin stays true after the first successful login; filters are skipped whenever
			// detenerinfo was set during the round.
			if (hizologin)
				if (!detenerinfo)
				{
					enfiltros = true;
					detenerfiltros = false;
					if ((infomails != null) && (infomails.size () > 0))
						aplicarFiltros (nuevomail,cuenta.cuantosmails,infomails);

					cuenta.status = "";
					enfiltros = false;
				}

			cuenta.lastcheck = System.currentTimeMillis ();

			tabla.reloadData ();

			cuenta.pausa = false;
		}
	}

	boolean estaUidl (String abuscar,Vector lista)
	{
		int i;
		boolean esta = false;

		i = lista.size ()-1;
		if (lista != null)
			while ((esta == false) && (i >= 0))
			{
				if (Log.log ()) System.out.println ("Buscando: "+abuscar+" contra:"+lista.elementAt (i));
				if (lista.elementAt (i).equals (abuscar))
					esta = true;
				else
					i--;
			}

		return esta;
	}

	/**
	 * Walks down from the highest message, fetching each one's data, until a UIDL is already
	 * stored, and returns the next number. Example: with 5 messages where 3 is known and 4 and 5
	 * are not, it returns 4; with none known it returns 1; with message 5 known it returns 6,
	 * meaning nothing is new.
	 */
	int verificarYaProcesados (Vector losuidl, int cuantos)
	{
		int apartir;
		boolean encontre;
		DatosMail datosmail;

		apartir = cuantos;
		encontre = true;
		if (losuidl != null)
		{
			while (encontre && (apartir > 0))
			{
				datosmail = pop.datosMail (apartir);
				if (estaUidl (datosmail.uidl,losuidl))
					encontre=false;
				else
					apartir--;
			}
		}
		else
		{
			losuidl = new Vector (cuantos);
			apartir = 0;
		}

		return apartir+1;
	}

	/**
	 * Fetches header data for messages apartir to cuantos, so element 0 holds message apartir; the
	 * result is null without filters, empty when apartir exceeds cuantos, and cut short by
	 * detenerinfo.
	 */
	Vector armarInfoMails (int apartir, int cuantos)
	{
		int j;
		Vector infomail;

		infomail = null;

		if ((cuenta.filtros != null) && (cuenta.filtros.cuantos () > 0))
		{
			infomail = new Vector (cuantos);

			for (j = apartir; (j <= cuantos) && (!detenerinfo); j++)
			{
				cuenta.status = "Mail info "+j;
				tabla.reloadData ();
				infomail.addElement (pop.datosMail (j));
			}
		}

		return infomail;
	}

	/**
	 * A true filter result marks the message for deletion; otherwise its UIDL is appended so it is
	 * not new next round. Marked numbers are deleted in a second session from the highest down,
	 * each lowering the stored count, and detenerfiltros can stop either loop partway.
	 */
	void aplicarFiltros (int apartir,int cuantos,Vector infomail)
	{
		Vector aborrar;
		int i,j;
		DatosMail datosmail;

		if ((cuenta.filtros != null) && (cuenta.filtros.cuantos () > 0))
		{
			aborrar = new Vector (cuantos-apartir);

			i=apartir;
			// Starting at message 1 means every message is processed, so the UIDL list is rebuilt
			// from scratch.
			if (i == 1)
				cuenta.listauidls = null;

			datosmail = null;
			for (; i <= cuantos && !detenerfiltros; i++)
			{
				cuenta.status = "Filter ("+i+" of "+cuantos+")";
				tabla.reloadData ();
				// Message i sits at i-apartir, e.g. message 4 with apartir 4 is element 0.
				datosmail = (DatosMail) infomail.elementAt (i-apartir);
				if (filtros.procesarMail (i,datosmail))
				{
					aborrar.addElement (new Integer (i));
				}
				else
				{
					if (cuenta.listauidls == null)
						cuenta.listauidls = new Vector ((cuantos-apartir),(cuantos-apartir)/2);

					if (Log.log ()) System.out.println ("Agregando UIDL:"+datosmail.uidl);
					cuenta.listauidls.addElement (datosmail.uidl);
				}
			}
			if (aborrar.size () > 0)
			{
				login ();
				if (error.equals (""))
				{
					for (j=aborrar.size ()-1; (j>=0) && (!detenerfiltros); j--)
					{
						int cual = ((Integer)aborrar.elementAt (j)).intValue ();
						pop.borrarMail (cual);
						cuenta.cuantosmails--;
						cuenta.status = "Deleting ("+j+")";
						tabla.reloadData ();
					}
				}
				logout ();
				pop.cerrar ();
			}
		}
	}

	void alertarNuevos ()
	{
		try
		{
			NSSound sonido;
			sonido = NSSound.soundNamed ("Glass");
			if (sonido != null)
				sonido.play ();

			if (aplicacion != null)
				aplicacion.requestUserAttention (10);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Server, user and password are copied into the client once, so later edits reach it only
	 * through a new task.
	 */
	synchronized void inicializar ()
	{
		pop = new ClientePop ();
		pop.setServerPop (cuenta.server);
		pop.setUsuario (cuenta.user);
		pop.setPassword (cuenta.password);
	}

	/**
	 * Connects, then runs the greeting, user and password steps, stopping at the first failure.
	 * error keeps the client's message and status names the step, with greeting and user failures
	 * both reported as User error. Returns true only after the password step succeeds.
	 */
	synchronized boolean login ()
	{
		boolean ok;

		conecto = false;
		error = pop.conectar ();
		if (error.equals (""))
		{
			ok = pop.loginInicial ();
			if (ok == true)
				ok = pop.loginUsuario ();
			if (ok == true)
			{
				ok = pop.loginPassword ();
				if (ok == false)
				{
					error = pop.darError ();
					cuenta.status = "Password error";
				}
				else
				{
					conecto = true;
					cuenta.status = "";
				}
			}
			else
			{
				error = pop.darError ();
				cuenta.status = "User error";
			}
		}
		else
			cuenta.status = "Can't connect";

		return conecto;
	}

	synchronized void logout ()
	{
		pop.quit ();
	}

	synchronized int cuantosMails ()
	{
		int cuantos = pop.cuantosMails ();
		if (cuantos == -1)
		{
			error = pop.darError ();
			cuenta.status = "Count error";
		}
		else
			cuenta.status = "";

		return cuantos;
	}

	synchronized void leerSubject ()
	{
		String subject;
		int i,cuantos;

		cuantos = 0;
		for (i=1; i <= cuantos; i++)
		{
			subject = pop.leerSubject (i);
			if (subject.equals (""))
			{
				if (Log.log ())
				System.out.println (pop.darError ());
			}
			else
			{
				if (Log.log ())
				System.out.println (subject);
			}
		}
	}

	synchronized void borrarMail (int cual)
	{
		pop.borrarMail (cual);
	}

	/**
	 * Interrupts only a sleeping loop; a round in progress finishes before the loop sees fin.
	 */
	synchronized void terminar ()
	{
		fin = true;

		if (enpausa)
			interrupt ();

		if (Log.log ()) System.out.println ("Tarea "+cuenta.nombre+" FIN");
	}

	DatosMail datosMail (int cual)
	{
		return pop.datosMail (cual);
	}

	/**
	 * Needs a successful login on this instance, otherwise returns Error. Lines after RETR are
	 * collected until the lone dot that ends a POP3 multi-line reply, each adding its length to
	 * the progress bar; a client error or pop.detenerretr cuts the text short.
	 */
	String textoMail (int cual,NSProgressIndicator progreso)
	{
		String linea;
		String texto;
		boolean seguir;
		StringBuffer buffer;

		texto = "";
		if (conecto == true)
		{
			buffer = new StringBuffer (200000);
			if (pop.mandarLineaOK ("RETR "+cual))
			{
				seguir = true;

				linea = "";
				if (Log.log ()) System.out.println ("RETR "+cual);

				// Salto de la cabecera del mail (desactivado)
				seguir = false;
				while (seguir && !pop.detenerretr)
				{
					linea = pop.darLinea ();
					if (!error.equals (""))
						break;

					if (linea.equals (""))
						break;
				}

				seguir = true;
				while (seguir && !pop.detenerretr)
				{
					linea = pop.darLinea ();
					if (!pop.darError ().equals (""))
					{
						break;
					}

					if (linea.equals ("."))
						seguir = false;

					if (seguir)
					{
						buffer.append (linea+"\n");
						progreso.incrementBy (linea.length ());
					}
				}
				texto = buffer.toString ();
			}
		}
		else
		{
			texto = "Error";
		}

		return texto;
	}

	void detenerRetr ()
	{
		pop.detenerRetr ();
	}

	/**
	 * Wakes a sleeping loop for an immediate check; sleep is static, so the 500 ms pause holds the
	 * calling thread.
	 */
	synchronized void chequear ()
	{
		if (enpausa)
			interrupt ();
		try
		{
			sleep (500);
		}
		catch (Exception e)
		{
		}
	}

	boolean enPausa ()
	{
		return enpausa;
	}

	boolean enFiltro ()
	{
		return enfiltros;
	}

	/**
	 * Blocks the calling thread, checking once a second for up to 30 seconds, until the task is
	 * back in its sleep; detenerFiltros waits the same way.
	 */
	void detenerInfo ()
	{
		int veces;
		detenerinfo = true;

		veces = 0;
		while ((enpausa != true) && (veces < 30))
		{
			try
			{
				sleep (1000);
				veces++;
			}
			catch (Exception e)
			{
			}
		}
	}

	void detenerFiltros ()
	{
		int veces;
		detenerfiltros = true;

		veces = 0;
		while ((enpausa != true) && (veces < 30))
		{
			try
			{
				sleep (1000);
				veces++;
			}
			catch (Exception e)
			{
			}
		}
	}

	boolean fin = false;
	boolean enpausa = false;
	ClientePop pop = null;
	String error = "";
	NSTableView tabla;
	boolean conecto = false;
	NSApplication aplicacion = null;
	FiltrosMgr filtros = null;
	boolean enfiltros = false;
	boolean detenerinfo = false;
	boolean detenerfiltros = false;

	WindowPrincipal ventanaprincipal = null;
}
