/*
 * Works the task window and its editor the way their buttons do. Each button that opens a modal
 * window is pressed on another thread; the test waits until the window shows, fills it, then
 * presses Ok or Cancel to stop the modal run and joins that thread.
 */
import com.apple.cocoa.application.NSSavePanel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FiltrosVentanaTest extends Prueba
{
	/** Opens the task window of the first account, as its Task button does. */
	Thread abrirTasks () throws Exception
	{
		main.cuentas.lista.selectItemAtIndex (0);
		// presionoTask runs on its own thread because the window's modal run only ends when Ok or
		// Cancel stops it.
		Thread hilo = enHilo (() -> main.cuentas.presionoTask (null));
		esperar (() -> main.ventanaFiltros.isVisible ());
		return hilo;
	}

	/** Presses a button that opens the task editor, lets cambiar fill it, then presses its Ok. */
	void editar (Runnable boton, Runnable cambiar) throws Exception
	{
		Thread hilo = enHilo (boton);
		esperar (() -> main.ventanaDatosTask.isVisible ());
		cambiar.run ();
		main.filtros.presionoOkTask (null);
		hilo.join (5000);
	}

	@Test
	void taskWindowAddsEditsAndDeletesTasks () throws Exception
	{
		iniciar (cuenta ("Ana", "127.0.0.1", "clave", 1000, false));
		DatosVentanaTask editor = main.datosTask;
		DatosPop datos = main.cuentas.listadatos.darItem (0);

		Thread hilo = abrirTasks ();
		editar (() -> main.filtros.presionoAgregar (null), () -> {
			editor.genTaskName.setStringValue ("Spam");
			// Matrix row 1 is If, so the task no longer applies always; item 2 of genFrom is
			// Subject and item 1 of genStart is Contains.
			editor.preconditions.selectCellAtLocation (1, 0);
			editor.genFrom.selectItemAtIndex (2);
			editor.genStart.selectItemAtIndex (1);
			editor.genTexto.setStringValue ("oferta");
			editor.deleteMail.setIntValue (1);
		});
		// Ok hands the edited list to the account, where the asserts below read it from
		// datos.filtros.
		main.filtros.presionoOk (null);
		hilo.join (5000);

		FiltroDatos filtro = datos.filtros.darItem (0);
		assertEquals (1, datos.filtros.cuantos ());
		assertEquals ("Spam", filtro.nombre);
		assertFalse (filtro.presiempre);
		assertEquals (2, filtro.precampo);
		assertEquals (1, filtro.precondicion);
		assertEquals ("oferta", filtro.pretexto);
		assertTrue (filtro.predelete);

		hilo = abrirTasks ();
		main.filtros.tabla.selectRow (0, false);
		editar (() -> main.filtros.presionoEditar (null), () -> editor.genTaskName.setStringValue ("Ofertas"));
		// The row shows the renamed task while the window is still open.
		assertEquals ("Ofertas", main.filtros.tabla.objectValue ("Name", 0));
		main.filtros.presionoBorrar (null);
		assertEquals (0, main.filtros.tabla.numberOfRows ());
		// Cancel drops both the rename and the delete: the account still has its one task, named
		// Spam.
		main.filtros.presionoCancel (null);
		hilo.join (5000);
		assertEquals ("Spam", datos.filtros.darItem (0).nombre);
		assertEquals (1, datos.filtros.cuantos ());
	}

	@Test
	void taskEditorShowsBuildsAndEnablesControls ()
	{
		iniciar ();
		DatosVentanaTask editor = main.datosTask;
		FiltroDatos filtro = new FiltroDatos ();
		filtro.nombre = "Grandes";
		filtro.presiempre = false;
		filtro.precampo = 1;
		filtro.precondicion = 2;
		filtro.pretexto = "@localhost";
		filtro.premailsize = true;
		filtro.premailsizecond = 1;
		filtro.prebytes = 5000;
		filtro.preand = 1;
		filtro.savmailinfo = true;
		filtro.savsubject = true;
		filtro.savseparator = 2;
		filtro.savPath = "/tmp/info.txt";
		editor.ponerFiltroDatos (filtro);

		// crearFiltroDatos reads the controls back, so every field set above must survive the
		// round trip.
		FiltroDatos vuelta = editor.crearFiltroDatos ();
		assertEquals ("Grandes", vuelta.nombre);
		assertFalse (vuelta.presiempre);
		assertEquals (1, vuelta.precampo);
		assertEquals (2, vuelta.precondicion);
		assertEquals ("@localhost", vuelta.pretexto);
		assertTrue (vuelta.premailsize);
		assertEquals (1, vuelta.premailsizecond);
		assertEquals (5000, vuelta.prebytes);
		assertEquals (1, vuelta.preand);
		assertTrue (vuelta.savmailinfo && vuelta.savsubject && !vuelta.savto);
		assertEquals (2, vuelta.savseparator);
		assertEquals ("/tmp/info.txt", vuelta.savPath);
		assertFalse (vuelta.formail);
		// The forward controls start disabled because formail is off; cambioForMail enables them,
		// and forMailFrom stays off until This sender is chosen.
		assertFalse (editor.forMailServer.isEnabled ());

		editor.forMail.setIntValue (1);
		editor.cambioForMail (null);
		assertTrue (editor.forMailServer.isEnabled ());
		assertFalse (editor.forMailFrom.isEnabled ());
		editor.forMailUseFrom.selectCellAtLocation (1, 0);
		editor.cambioUseFrom (null);
		assertTrue (editor.forMailFrom.isEnabled ());

		NSSavePanel.setAnswer ("/tmp/todo.mbox");
		editor.presionoAppendNew (null);
		assertEquals ("/tmp/todo.mbox", editor.savAppendFilename.stringValue ());
		editor.presionoAppendNew (null);
		assertEquals ("/tmp/todo.mbox", editor.savAppendFilename.stringValue ());
	}
}
