/*
 * Exercises the mail window opened by double-clicking an account: listing, deleting selected mails
 * after the alert, viewing one mail and closing its window, and how listing and viewing end when
 * the server cuts a session mid-mail. A small socket server plays the cutting server, and
 * leerMailByte is tested directly on a poller's POP client.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSWindowController;
import org.junit.jupiter.api.Test;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MailsTest extends Prueba
{
	/** Double-clicks the first account and waits for its mail list. */
	WindowMails listar () throws Exception
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1000, true));
		main.principal.renglonDoubleClick ();
		// The newest controller in listaventanas holds the mail window just opened; joining its
		// thread waits for the list to load.
		WindowMails ventana = (WindowMails) ((NSWindowController) main.principal.listaventanas.lastElement ()).window ();
		ventana.thread.join (10000);
		return ventana;
	}

	@Test
	void doubleClickListsTheAccountsMails () throws Exception
	{
		enviar ("Uno", "Dos", "Tres");
		WindowMails ventana = listar ();

		assertEquals ("Ana mails", ventana.title ());
		assertEquals (3, ventana.tabla.numberOfRows ());
		assertEquals ("bob@localhost", ventana.tabla.objectValue ("From", 0));
		assertEquals ("Uno", ventana.tabla.objectValue ("Subject", 0));
		assertEquals ("Tres", ventana.tabla.objectValue ("Subject", 2));
		// The progress bar ends at the number of mails read, here 3.
		assertEquals (3.0, ventana.progreso.doubleValue ());
		// Listing also updates the account's mail count in the main table.
		assertEquals ("3", celda ("Mail", 0));
	}

	@Test
	void deleteAsksAndDeletesTheSelectedMails () throws Exception
	{
		enviar ("Uno", "Dos", "Tres", "Cuatro", "Cinco");
		WindowMails ventana = listar ();
		ventana.tabla.selectRow (1, false);
		// Deleting row 1 removes Dos from the server, and the rows below move up.
		ventana.presionoDelete (null);
		esperar (() -> subjectsEnServer ().equals (List.of ("Uno", "Tres", "Cuatro", "Cinco")));
		assertEquals ("Tres", ventana.tabla.objectValue ("Subject", 1));

		ventana.tabla.selectRow (0, false);
		// The true extends the selection, so rows 0 and 2, Uno and Cuatro, are deleted together
		// and Tres and Cinco remain.
		ventana.tabla.selectRow (2, true);
		ventana.presionoDelete (null);
		esperar (() -> subjectsEnServer ().equals (List.of ("Tres", "Cinco")));
		assertEquals ("Tres", ventana.tabla.objectValue ("Subject", 0));
		assertEquals ("Cinco", ventana.tabla.objectValue ("Subject", 1));
		assertEquals (2, main.cuentas.listadatos.darItem (0).cuantosmails);

		ventana.tabla.selectRow (0, false);
		// Answering with the alternate button leaves the server and the table unchanged.
		NSAlertPanel.setAnswer (NSAlertPanel.AlternateReturn);
		ventana.presionoDelete (null);
		assertEquals (2, subjectsEnServer ().size ());
		assertEquals (2, ventana.tabla.numberOfRows ());
	}

	@Test
	void viewShowsTheMailAndCloseStopsItsThread () throws Exception
	{
		enviar ("Uno", "Dos");
		WindowMails ventana = listar ();
		ventana.tabla.selectRow (1, false);
		ventana.presionoView (null);
		VentanaMail mail = (VentanaMail) ((NSWindowController) ventana.listavent.lastElement ()).window ();
		mail.thread.join (10000);

		assertEquals ("bob@localhost", mail.from.stringValue ());
		assertEquals ("Dos", mail.subject.stringValue ());
		assertFalse (mail.date.stringValue ().isEmpty ());
		assertTrue (mail.texto.string ().contains ("Texto de Dos"));

		DatosPop datos = main.cuentas.listadatos.darItem (0);
		// With the account paused, the view window is closed before its thread is let go; once
		// that thread ends, the window stays hidden and shows no text.
		datos.pausa = true;
		ventana.renglonDoubleClick ();
		mail = (VentanaMail) ((NSWindowController) ventana.listavent.lastElement ()).window ();
		mail.performClose (null);
		datos.pausa = false;
		mail.thread.join (10000);
		assertFalse (mail.isVisible ());
		assertEquals ("", mail.texto.string ());
	}

	@Test
	void aSessionCutMidMailStillEndsTheListAndTheView () throws Exception
	{
		try (ServerSocket servidor = new ServerSocket (110, 5, InetAddress.getByName ("127.0.0.2")))
		{
			// The cutting server runs on its own thread; its accept loop ends with an IOException
			// when the server socket closes at the end of the try.
			enHilo (() -> cortarCadaMail (servidor));
			iniciar (cuenta ("Corte", "127.0.0.2", "clave", 1000, true));
			main.principal.renglonDoubleClick ();
			WindowMails ventana = (WindowMails) ((NSWindowController) main.principal.listaventanas.lastElement ()).window ();
			ventana.thread.join (10000);
			// The list still shows the subject that arrived before the cut, and the account is not
			// left paused.
			assertEquals ("Corte", ventana.tabla.objectValue ("Subject", 0));
			assertFalse (ventana.datos.pausa);

			ventana.tabla.selectRow (0, false);
			ventana.presionoView (null);
			VentanaMail mail = (VentanaMail) ((NSWindowController) ventana.listavent.lastElement ()).window ();
			mail.thread.join (10000);
			// The view shows the line received before the cut, ending in a newline.
			assertEquals ("Subject: Corte\n", mail.texto.string ());
			assertFalse (ventana.datos.pausa);
		}
	}

	@Test
	void leerMailByteReadsTheWholeMail ()
	{
		enviar ("Uno");
		// No window or main program: the poller is built with null arguments and driven by hand
		// through login, one read, a NOOP and logout.
		TaskPop task = new TaskPop (cuenta ("Ana", "127.0.0.1", "clave", 1000, true), null, null);
		task.inicializar ();
		assertTrue (task.login ());
		assertTrue (new String (task.pop.leerMailByte (1, 1000), StandardCharsets.ISO_8859_1).contains ("Texto de Uno\r\n"));
		// A NOOP answered OK shows that leerMailByte read the whole reply and left the session in
		// step.
		assertTrue (task.pop.mandarLineaOK ("NOOP"));
		task.logout ();
		task.pop.cerrar ();
	}

	/** A POP server whose sessions end in the middle of every TOP and RETR reply. */
	static void cortarCadaMail (ServerSocket servidor)
	{
		try
		{
			while (true)
				try (Socket sesion = servidor.accept ())
				{
					BufferedReader entrada = new BufferedReader (new InputStreamReader (sesion.getInputStream ()));
					OutputStream salida = sesion.getOutputStream ();
					salida.write ("+OK\r\n".getBytes ());
					for (String linea; (linea = entrada.readLine ()) != null; )
					{
						boolean cortar = linea.startsWith ("TOP") || linea.startsWith ("RETR");
						// Every other command gets +OK 1 100, which reads as a one-mail STAT or
						// LIST reply; a TOP or RETR gets one header line and then the session
						// closes.
						salida.write ((cortar ? "+OK\r\nSubject: Corte\r\n" : "+OK 1 100\r\n").getBytes ());
						if (cortar)
							break;
					}
				}
		}
		catch (IOException e)
		{
		}
	}

	/** The subjects of the mails that the server still holds, once it has ended the session. */
	static List<String> subjectsEnServer ()
	{
		List<String> subjects = new ArrayList<String> ();
		try
		{
			for (Message mensaje : greenMail.getReceivedMessages ())
				subjects.add (mensaje.getSubject ());
		}
		catch (MessagingException e)
		{
			throw new RuntimeException (e);
		}
		return subjects;
	}
}
