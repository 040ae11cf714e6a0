import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSWindow;

import java.lang.reflect.Field;

/**
 * The start: builds what MainMenu.nib held, connects it as the nib loader would, wakes it and runs
 * the application.
 */
public class Main
{
	public static void main (String[] args)
	{
		// run returns when the application stops; exit ends the program even while other threads
		// run.
		new Main ().aplicacion.run ();
		System.exit (0);
	}

	/**
	 * The main window and the accounts window share one ListaCuentas, so the account edited in one
	 * is the one shown in the other.
	 */
	Main ()
	{
		// These identifiers are the column names that the tests read with celda.
		principal.tabla = new NSTableView ("Status","Name","Mail","Last");
		principal.aplicacion = aplicacion;

		cuentas.lista = new NSComboBox ();
		cuentas.tablaCuentas = principal.tabla;
		cuentas.windowprincipal = principal;
		cuentas.aplicacion = aplicacion;
		cuentas.ventanatask = ventanaFiltros;
		cuentas.datosListaFiltros = filtros;

		filtros.tabla = new NSTableView ("Name");
		filtros.ventanaDatosTask = ventanaDatosTask;
		filtros.datosTask = datosTask;
		filtros.aplicacion = aplicacion;

		datosTask.genFrom = new NSComboBox ("From","To","Subject");
		datosTask.genStart = new NSComboBox ("Starts with","Contains","Ends with");
		datosTask.genMayor = new NSComboBox ("Greater than","Less than");
		datosTask.preAnd = new NSComboBox ("And","Or");
		datosTask.savSeparator = new NSComboBox ("Tab","Comma","Semicolon");
		datosTask.savEachFilename = new NSComboBox ("UIDL","Subject");
		datosTask.preconditions = new NSMatrix (new NSCell ("Always",0),new NSCell ("If",1));
		datosTask.forMailUseFrom = new NSMatrix (new NSCell ("Original sender",0),new NSCell ("This sender",1));

		// Runs after the controls above are built, since conectar only fills outlets that are
		// still null and so keeps their items.
		conectar (principal);
		conectar (cuentas);
		conectar (datosTask);

		principal.listapop = cuentas.listadatos;
		principal.awakeFromNib ();
		cuentas.awakeFromNib ();
	}

	/**
	 * Gives each control outlet that is still empty a new control of its class.
	 */
	static void conectar (Object objeto)
	{
		try
		{
			// Only the class's own fields are seen, not inherited ones. Without setAccessible, an
			// outlet this class cannot reach makes get throw.
			for (Field outlet : objeto.getClass ().getDeclaredFields ())
				if (NSControl.class.isAssignableFrom (outlet.getType ()) && (outlet.get (objeto) == null))
					outlet.set (objeto,outlet.getType ().getConstructor ().newInstance ());
		}
		catch (Exception e)
		{
			// A failure stops the start instead of leaving an outlet null.
			throw new RuntimeException (e);
		}
	}

	NSApplication aplicacion = NSApplication.sharedApplication ();
	WindowPrincipal principal = new WindowPrincipal ();
	VentanaListaCuentas cuentas = new VentanaListaCuentas ();
	NSWindow ventanaFiltros = new NSWindow ();
	ListaFiltrosVentana filtros = new ListaFiltrosVentana ();
	NSWindow ventanaDatosTask = new NSWindow ();
	DatosVentanaTask datosTask = new DatosVentanaTask ();
}
