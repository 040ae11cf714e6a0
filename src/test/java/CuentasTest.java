/*
 * Drives the accounts window through its form and buttons and checks that adding, selecting,
 * modifying and deleting an account each update the main table, the saved file and the account's
 * poller thread.
 */
import com.apple.cocoa.application.NSAlertPanel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CuentasTest extends Prueba
{
	/** Fills the accounts window's form and presses Add. */
	void agregar (String nombre, String password, int intervalo, int enable)
	{
		VentanaListaCuentas cuentas = main.cuentas;
		cuentas.lista.setStringValue (nombre);
		cuentas.server.setStringValue ("127.0.0.1");
		cuentas.usuario.setStringValue ("ana");
		cuentas.password.setStringValue (password);
		cuentas.intervalo.setIntValue (intervalo);
		cuentas.enable.setIntValue (enable);
		cuentas.presionoAgregar (null);
	}

	@Test
	void addedAccountIsShownSavedAndPolled () throws Exception
	{
		enviar ("Uno", "Dos");
		iniciar ();
		// Interval 1 and enable 1, so the new account is polled every second and finds the two
		// mails sent above.
		agregar ("Ana", "clave", 1, 1);

		assertEquals ("Ana", celda ("Name", 0));
		main.cuentas.lista.selectItemAtIndex (0);
		assertEquals ("Ana", main.cuentas.lista.stringValue ());
		esperar (() -> "2".equals (celda ("Mail", 0)));
		// Reading a new ListaCuentas from disk shows that presionoAgregar saved the list.
		assertEquals ("127.0.0.1", new ListaCuentas ().darItem (0).server);
	}

	@Test
	void selectingAnAccountShowsItsSettings ()
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 100, true), cuenta ("Beto", "127.0.0.9", "secreta", 45, false));
		main.cuentas.lista.selectItemAtIndex (1);
		// clickLista copies the selected account's settings into the form fields checked below.
		main.cuentas.clickLista ();

		assertEquals ("127.0.0.9", main.cuentas.server.stringValue ());
		assertEquals ("ana", main.cuentas.usuario.stringValue ());
		assertEquals ("secreta", main.cuentas.password.stringValue ());
		assertEquals (0, main.cuentas.enable.intValue ());
		assertEquals (45, main.cuentas.intervalo.intValue ());
	}

	@Test
	void modifyRestartsOrStopsThePoller () throws Exception
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1, true));
		DatosPop datos = main.cuentas.listadatos.darItem (0);
		TaskPop vieja = datos.task;
		main.cuentas.lista.selectItemAtIndex (0);
		main.cuentas.clickLista ();
		main.cuentas.password.setStringValue ("otra");
		main.cuentas.presionoMoficar (null);

		// Modifying stops the old poller; the new one uses the changed password, which the server
		// rejects.
		vieja.join (10000);
		assertFalse (vieja.isAlive ());
		esperar (() -> "Password error".equals (celda ("Status", 0)));
		assertEquals ("otra", new ListaCuentas ().darItem (0).password);

		TaskPop nueva = datos.task;
		main.cuentas.enable.setIntValue (0);
		// With enable cleared, modifying stops the poller without starting another, and the row
		// shows Disable.
		main.cuentas.presionoMoficar (null);
		nueva.join (10000);
		assertFalse (nueva.isAlive ());
		assertEquals ("Disable", celda ("Status", 0));
		assertFalse (new ListaCuentas ().darItem (0).enable);
	}

	@Test
	void deleteAsksAndRemovesTheAccount () throws Exception
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1000, true), cuenta ("Beto", "127.0.0.1", "clave", 1000, true));
		// Before any item is selected, pressing delete removes nothing.
		main.cuentas.presionoBorrar (null);
		assertEquals (2, main.principal.tabla.numberOfRows ());

		main.cuentas.lista.selectItemAtIndex (0);
		// Answering the alert with its alternate button keeps both accounts.
		NSAlertPanel.setAnswer (NSAlertPanel.AlternateReturn);
		main.cuentas.presionoBorrar (null);
		assertEquals (2, main.cuentas.lista.numberOfItems ());

		// Deleting the account also ends its poller thread, and Beto moves up to the first row.
		TaskPop task = main.cuentas.listadatos.darItem (0).task;
		main.cuentas.presionoBorrar (null);
		task.join (10000);
		assertFalse (task.isAlive ());
		assertEquals (1, main.cuentas.lista.numberOfItems ());
		assertEquals ("Beto", celda ("Name", 0));
		assertEquals ("Beto", new ListaCuentas ().darItem (0).nombre);
		assertEquals (1, new ListaCuentas ().cuantos ());
	}
}
