import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the tests share: GreenMail on 127.0.0.1, POP3 on 110 and SMTP on 25, with the user ana; a
 * home folder of their own for the accounts file; the program as Main builds it.
 */
abstract class Prueba
{
	/**
	 * Kept as a field because enviar delivers through the same server setup that GreenMail listens
	 * on.
	 */
	static final ServerSetup SMTP = new ServerSetup (25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP);

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension (new ServerSetup[] {
		new ServerSetup (110, "127.0.0.1", ServerSetup.PROTOCOL_POP3), SMTP});

	@TempDir
	File home;

	Main main;

	@BeforeEach
	void preparar ()
	{
		// Set before iniciar writes any accounts, so each test starts from its own empty temporary
		// home folder.
		System.setProperty ("user.home", home.getPath ());
		greenMail.setUser ("ana@localhost", "ana", "clave");
	}

	@AfterEach
	void detenerTareas ()
	{
		// main stays null when a test never called iniciar, and tareas may be null. Every element
		// is cast to TaskPop.
		if ((main != null) && (main.principal.tareas != null))
			for (Object tarea : main.principal.tareas)
				((TaskPop) tarea).terminar ();
	}

	/** Saves these accounts, as an earlier run would have, and starts the program. */
	Main iniciar (DatosPop... lascuentas)
	{
		ListaCuentas lista = new ListaCuentas ();
		for (DatosPop datos : lascuentas)
			lista.agregar (datos);
		// Saved before Main is built, so the program finds these accounts as if an earlier run had
		// left them.
		lista.grabarLista ();
		main = new Main ();
		return main;
	}

	static DatosPop cuenta (String nombre, String server, String password, int intervalo, boolean enable)
	{
		DatosPop datos = new DatosPop ();
		datos.nombre = nombre;
		datos.server = server;
		datos.user = "ana";
		datos.password = password;
		datos.intervalo = intervalo;
		datos.enable = enable;
		return datos;
	}

	static void enviar (String... subjects)
	{
		// Each subject becomes one message from bob to ana, with the body "Texto de " plus the
		// subject.
		for (String subject : subjects)
			GreenMailUtil.sendTextEmail ("ana@localhost", "bob@localhost", subject, "Texto de " + subject, SMTP);
	}

	/** What the main table shows in that column and row. */
	Object celda (String columna, int fila)
	{
		return main.principal.tabla.objectValue (columna, fila);
	}

	static void esperar (BooleanSupplier condicion) throws InterruptedException
	{
		// 300 tries of 50 ms give up after about 15 seconds. The final assert checks once more, so
		// a condition met on the last try still passes.
		for (int i = 0; (i < 300) && !condicion.getAsBoolean (); i++)
			Thread.sleep (50);
		assertTrue (condicion.getAsBoolean ());
	}

	/** Plays the user in a modal run, which blocks the thread that opens it. */
	static Thread enHilo (Runnable accion)
	{
		// Started and returned so the test can keep acting and then join the thread after ending
		// the modal run.
		Thread hilo = new Thread (accion);
		hilo.start ();
		return hilo;
	}
}
