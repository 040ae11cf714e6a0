import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSWindow;

/**
 * Controller of the filter task window. It edits a copy of the account's list, so that Cancel
 * leaves the account's own list as it was; the task editor (DatosVentanaTask) runs modally over it.
 */
public class ListaFiltrosVentana
{
	public void agregarDataSource (ListaFiltros lalista)
	{
		// Only the list is copied; its tasks are shared with the account.
		filtros = new ListaFiltros ();
		filtros.addAll (lalista);
		tabla.setDataSource (new FiltrosDataSource (filtros));
		tabla.deselectAll (this);
		tabla.reloadData ();
	}

	ListaFiltros darFiltros ()
	{
		return filtros;
	}

	boolean canceloFiltros ()
	{
		return cancelo;
	}

	public void presionoAgregar (Object sender)
	{
		editarTask (-1);
	}

	public void presionoEditar (Object sender)
	{
		int sel = tabla.selectedRow ();
		if (sel > -1)
			editarTask (sel);
	}

	public void presionoBorrar (Object sender)
	{
		int sel = tabla.selectedRow ();
		if (sel > -1)
		{
			filtros.borrarItem (sel);
			// Clears the selection, so no stale row points past the end or at another task.
			tabla.deselectAll (this);
			tabla.reloadData ();
		}
	}

	public void presionoOk (Object sender)
	{
		cancelo = false;
		// Ends the runModalForWindow that opened this window. The caller then reads canceloFiltros
		// and darFiltros.
		aplicacion.stopModal ();
	}

	public void presionoCancel (Object sender)
	{
		cancelo = true;
		aplicacion.stopModal ();
	}

	/**
	 * The task editor's Ok: its task goes into the list when its modal run ends.
	 */
	public void presionoOkTask (Object sender)
	{
		okTask = true;
		aplicacion.stopModal ();
	}

	public void presionoCancelTask (Object sender)
	{
		okTask = false;
		aplicacion.stopModal ();
	}

	/**
	 * Shows the task of row sel, or a new one when sel is -1, in the editor; its Ok replaces or adds it.
	 */
	void editarTask (int sel)
	{
		if (sel > -1)
			datosTask.ponerFiltroDatos (filtros.darItem (sel));
		else
			datosTask.ponerFiltroDatos (new FiltroDatos ());

		// Reset, so closing the editor without its Ok counts as a cancel.
		okTask = false;
		aplicacion.runModalForWindow (ventanaDatosTask);
		ventanaDatosTask.close ();
		if (okTask)
		{
			if (sel > -1)
				filtros.setElementAt (datosTask.crearFiltroDatos (), sel);
			else
				filtros.agregar (datosTask.crearFiltroDatos ());
			tabla.reloadData ();
		}
	}

	NSTableView tabla;
	NSWindow ventanaDatosTask;
	DatosVentanaTask datosTask;
	NSApplication aplicacion;
	ListaFiltros filtros;
	boolean cancelo = false;
	boolean okTask = false;
}
