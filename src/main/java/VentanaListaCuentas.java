/*
 * Account editor window: a combo box lists the accounts through a data source built in
 * awakeFromNib, and selecting one fills the form. The buttons add, delete or update an account, or
 * edit its filters in a modal window. Changes that affect polling stop the account's task and
 * start a new one through the main window, and deletions and updates save the list with
 * grabarLista.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSSecureTextField;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

public class VentanaListaCuentas extends NSWindow
{
	public VentanaListaCuentas ()
	{
	}

	public VentanaListaCuentas (NSRect contentRect, int styleMask, int backingType, boolean defer)
	{
		super (contentRect, styleMask, backingType, defer);
	}

	public VentanaListaCuentas (NSRect contentRect, int styleMask, int bufferingType, boolean defer, NSScreen aScreen)
	{
		super (contentRect, styleMask, bufferingType, defer, aScreen);
	}

	public void presionoCerrar (Object sender)
	{
		close ();
	}

	/**
	 * Adds an account named by the text typed in the combo box, with the settings of the form.
	 */
	public void presionoAgregar (Object sender)
	{
		DatosPop datos;

		datos = new DatosPop ();
		datos.nombre = lista.stringValue ();
		datos.user = usuario.stringValue ();
		datos.server = server.stringValue ();
		datos.password = password.stringValue ();
		datos.intervalo = intervalo.intValue ();
		// Checkbox state 1 means checked; any other value leaves the account disabled.
		if (enable.intValue () == 1)
			datos.enable = true;
		else
			datos.enable = false;

		windowprincipal.agregarPop (datos);
		lista.reloadData ();
	}

	public void presionoBorrar (Object sender)
	{
		TaskPop task;
		DatosPop datos;
		int sel,res;

		sel = lista.indexOfSelectedItem ();
		if (sel > -1)
		{
			datos = listadatos.darItem (sel);
			// The account is deleted only when Ok, the default button, is pressed.
			res = NSAlertPanel.runCriticalAlert ("Delete Account","Delete account "+datos.nombre,"Ok","Cancel","");

			if (res == NSAlertPanel.DefaultReturn)
			{
				task = listadatos.darItem (sel).task;
				// The polling thread is told to end before its account leaves the list.
				if (task != null)
					task.terminar ();
				listadatos.borrarItem (sel);
				lista.deselectItemAtIndex (sel);
				lista.reloadData ();
				tablaCuentas.reloadData ();
				server.setStringValue ("");
				usuario.setStringValue ("");
				password.setStringValue ("");
				enable.setIntValue (0);
				intervalo.setIntValue (1);

				listadatos.grabarLista ();
			}
		}
	}

	/**
	 * Updates the selected account from the form, leaving its name unchanged.
	 */
	public void presionoMoficar (Object sender)
	{
		int sel;
		DatosPop datos;
		TaskPop task;
		boolean parartask;

		sel = lista.indexOfSelectedItem ();
		if (sel > -1)
		{
			datos = listadatos.darItem (sel);
			datos.user = usuario.stringValue ();
			datos.server = server.stringValue ();
			datos.password = password.stringValue ();
			datos.intervalo = intervalo.intValue ();

			// The old enabled state decides whether a running task must be stopped; a task that
			// stays enabled is stopped and replaced, so the new server, user and password, which
			// TaskPop copies only at start, take effect.
			parartask = datos.enable;
			if (enable.intValue () == 1)
				datos.enable = true;
			else
				datos.enable = false;

			if (parartask)
			{
				task = listadatos.darItem (sel).task;
				if (task != null)
					task.terminar ();
			}

			if (datos.enable)
			{
				// The stored task reference is replaced, so later deletes and edits stop the new
				// thread.
				datos.task = windowprincipal.agregarTarea (datos);
			}

			tablaCuentas.reloadData ();

			listadatos.grabarLista ();
		}
	}

	public void presionoTask (Object sender)
	{
		int sel;
		ListaFiltros listafiltros;
		DatosPop datos;

		sel = lista.indexOfSelectedItem ();
		if (sel > -1)
		{
			datos = listadatos.darItem (sel);
			listafiltros = datos.filtros;
			// An account without filters gets an empty list to edit; it is stored only if the
			// dialog is not cancelled.
			if (listafiltros == null)
				listafiltros = new ListaFiltros ();

			datosListaFiltros.agregarDataSource (listafiltros);

			// Blocks until the filter window ends the modal session.
			aplicacion.runModalForWindow (ventanatask);

			ventanatask.close ();
			if (datosListaFiltros.canceloFiltros () == false)
				datos.filtros = datosListaFiltros.darFiltros ();
		}
	}

	/**
	 * Action of the combo box, set in awakeFromNib; copies the selected account into the form.
	 */
	void clickLista ()
	{
		int sel;
		DatosPop datos;

		sel = lista.indexOfSelectedItem ();
		if (sel > -1)
		{
			datos = listadatos.darItem (sel);
			server.setStringValue (datos.server);
			usuario.setStringValue (datos.user);
			password.setStringValue (datos.password);
			if (datos.enable == false)
				enable.setIntValue (0);
			else
				enable.setIntValue (1);
			intervalo.setIntValue (datos.intervalo);
		}
	}

	public void awakeFromNib ()
	{
		datasource = new ListaCuentasDataSource (listadatos);
		lista.setDataSource (datasource);
		lista.setTarget (this);
		// The selector names clickLista with no arguments, matching its signature.
		NSSelector sel = new NSSelector ("clickLista",new Class[0]);
		lista.setAction (sel);
	}

	NSTextField server;
	NSTextField usuario;
	NSSecureTextField password;
	NSTextField intervalo;
	NSButton enable;
	NSButton download;

	NSComboBox lista;
	ListaCuentas listadatos = new ListaCuentas ();
	ListaCuentasDataSource datasource;

	NSTableView tablaCuentas;
	NSWindow ventanatask;
	ListaFiltrosVentana datosListaFiltros;

	NSApplication aplicacion;
	WindowPrincipal windowprincipal;
}
