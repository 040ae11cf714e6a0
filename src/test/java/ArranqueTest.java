/*
 * Starts the whole program on saved accounts and checks what the main window shows. It checks how
 * each account's poller reports success, a rejected password and an unreachable server, how the
 * check button follows the poller's state, and that quitting or closing writes the accounts back
 * to disk.
 */
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

class ArranqueTest extends Prueba
{
	@Test
	void startShowsSavedAccountsAndPollsOnlyEnabledOnes ()
	{
		// Only the enabled account gets a running poller thread; the disabled one keeps a null
		// task and shows Disable.
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 100, true), cuenta ("Vieja", "127.0.0.1", "clave", 100, false));

		assertEquals ("Ana", celda ("Name", 0));
		assertEquals ("Vieja", celda ("Name", 1));
		assertEquals ("Disable", celda ("Status", 1));
		// Last shows a dash right after start, before any check is recorded.
		assertEquals ("-", celda ("Last", 0));
		assertTrue (main.cuentas.listadatos.darItem (0).task.isAlive ());
		assertNull (main.cuentas.listadatos.darItem (1).task);
		assertEquals (0, main.principal.tabla.selectedRow ());
	}

	@Test
	void pollingCountsMailAndReportsErrors () throws Exception
	{
		enviar ("Uno", "Dos");
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream ();
		// Standard output is captured so that the sound printed on new mail can be checked, and it
		// is restored in finally even when the wait fails.
		System.setOut (new PrintStream (impreso, true));
		try
		{
			// Three accounts polled every second: a good one, one whose password the server
			// rejects, and one at an address with no POP server.
			iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1, true), cuenta ("Mal", "127.0.0.1", "otra", 1, true),
				cuenta ("Nadie", "127.0.0.2", "clave", 1, true));
			esperar (() -> "2".equals (celda ("Mail", 0)));
		}
		finally
		{
			System.setOut (salida);
		}
		assertEquals ("", celda ("Status", 0));
		assertNotEquals ("-", celda ("Last", 0));
		assertTrue (impreso.toString ().contains ("NSSound: play Glass"));
		esperar (() -> "Password error".equals (celda ("Status", 1)));
		esperar (() -> "Can't connect".equals (celda ("Status", 2)));
	}

	@Test
	void checkButtonChecksAtOnce () throws Exception
	{
		enviar ("Uno");
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1000, true));
		TaskPop task = main.cuentas.listadatos.darItem (0).task;
		// Waiting until the poller is paused makes the button offer Check Mail rather than Stop.
		esperar (() -> task.enPausa ());

		main.principal.ponerEstadoBoton ();
		assertEquals ("Check Mail", main.principal.botoncheck.title ());
		main.principal.botonCheck (null);
		esperar (() -> "1".equals (celda ("Mail", 0)));

		enviar ("Dos");
		esperar (() -> task.enPausa ());
		main.principal.checkAll (null);
		esperar (() -> "2".equals (celda ("Mail", 0)));
	}

	@Test
	void checkButtonOffersStopWhileTheTaskChecks () throws Exception
	{
		// A socket that accepts the connection but never answers keeps the poller in the middle of
		// a check.
		try (ServerSocket mudo = new ServerSocket (110, 1, InetAddress.getByName ("127.0.0.2")))
		{
			iniciar (cuenta ("Mudo", "127.0.0.2", "clave", 1, true));
			try (Socket sesion = mudo.accept ())
			{
				main.principal.ponerEstadoBoton ();
				assertEquals ("Stop Mail Info", main.principal.botoncheck.title ());
				assertFalse (main.cuentas.listadatos.darItem (0).task.enPausa ());
			}
		}
	}

	@Test
	void quitAndCloseSaveAccountsWithTasksAndUidls ()
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1000, false));
		DatosPop datos = main.cuentas.listadatos.darItem (0);
		datos.filtros = new ListaFiltros ();
		datos.filtros.agregar (new FiltroDatos ());
		datos.listauidls = new Vector ();
		datos.listauidls.addElement ("uidl-1");
		main.principal.quit (null);

		// A fresh Main reads back the file that quit wrote.
		datos = new Main ().principal.listapop.darItem (0);
		assertEquals ("Ana", datos.nombre);
		assertEquals (1, datos.filtros.cuantos ());
		assertEquals ("uidl-1", datos.listauidls.elementAt (0));

		main.principal.listapop.darItem (0).nombre = "Ana 2";
		// performClose also saves: a ListaCuentas newly read from disk sees the renamed account.
		main.principal.performClose (null);
		assertEquals ("Ana 2", new ListaCuentas ().darItem (0).nombre);
	}
}
