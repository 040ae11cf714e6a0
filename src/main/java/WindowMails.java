/*
 * Shows the messages of one POP account in a table and lets the user delete or open them.
 * armarLista must run after ponerDatos: it creates an empty ListaMails behind a MailsDataSource
 * and starts a ThreadListaMails that fills it, keeping the thread so closing the window can stop
 * it. Deletion opens its own TaskPop session (inicializar, login, borrarMail, logout) while
 * holding the shared datos.pausa flag, then updates the list, the message count and the table.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.util.Vector;

public class WindowMails extends NSWindow
{
	NSProgressIndicator progreso;
	NSTableView tabla;
	VentanaMail ventanaMail;
	DatosPop datos;
	MailsDataSource datostabla;
	ListaMails lista;
	NSTableView tablacuentas;


	public void presionoDelete(Object sender)
	{
		int cual = tabla.selectedRow();
		int cuantos = tabla.numberOfSelectedRows();
		
		// A single selected row takes the one-mail path; two or more take the batch path below.
		if ((cual >= 0) && (cuantos ==1))
		{
			DatosMail unmail = lista.darItem(cual);
			int res = NSAlertPanel.runCriticalAlert("Delete Mail",
				"Delete Mail " + unmail.subject, "Ok", "Cancel", "");
			if (res == NSAlertPanel.DefaultReturn)
			{
				// Waits until datos.pausa is clear, then sets it for the whole server session so
				// other code that checks the same DatosPop flag holds off.
				TaskPop task = new TaskPop(datos, null, null);
				while (datos.pausa)
					try { Thread.sleep(1000); } catch(Exception e) { }
					
				datos.pausa = true;
				task.inicializar();
				task.login();
				// Table rows start at 0 while borrarMail receives numbers starting at 1, so row 2
				// deletes message 3.
				task.borrarMail(cual+1);
				task.logout();
				// The list entry is removed only after the server call, keeping row indices
				// aligned with message numbers.
				lista.borrarItem(cual);
				tabla.deselectAll(this);
				datos.pausa = false;
				datos.cuantosmails--;
				tabla.reloadData();
			}
		}
		else if (cuantos > 1)
		{
			int res = NSAlertPanel.runCriticalAlert("Delete Mail",
				"Delete " + cuantos + " mails ", "Ok", "Cancel", "");
			if (res == NSAlertPanel.DefaultReturn)
			{
				NSEnumerator enumerator = tabla.selectedRowEnumerator();
				// Indices are copied out first because the loop below removes rows and changes the
				// selection.
				Vector aborrar = new Vector(cuantos);
									
				while (enumerator.hasMoreElements())
				{
					int indice = ((Integer) enumerator.nextElement()).intValue();
					aborrar.addElement(new Integer(indice));
				}
				TaskPop task = new TaskPop(datos, null, null);
				while (datos.pausa)
					try { Thread.sleep(1000); } catch(Exception e) { }
					
				datos.pausa = true;
				task.inicializar();
				task.login();
				// The bar runs from 0 to the selection count and advances once per deleted mail.
				progreso.setDoubleValue(0);
				progreso.displayIfNeeded();
				progreso.setMinValue(0);
				progreso.setMaxValue(cuantos);
				// Walks the copied indices backwards; with ascending rows such as {1, 4}, row 4
				// goes first, so removing row 1 afterwards does not shift an index still waiting.
				for (int i = cuantos-1; i >= 0; i--)
				{
					int cualborrar = ((Integer) aborrar.elementAt(i)).intValue();
					task.borrarMail(cualborrar+1);
					lista.borrarItem(cualborrar);
					progreso.incrementBy(1);
				}
				task.logout();
				datos.pausa = false;
				datos.cuantosmails-= cuantos;
				tabla.deselectAll(this);
				tabla.reloadData();
			}
		}
	}

	public void presionoView(Object sender)
	{
		armarVentanaMail();
	}

	void armarVentanaMail()
	{
		int cual = tabla.selectedRow();
		if (cual>=0)
		{
			DatosMail datosmail = lista.darItem(cual);
			if (datos != null)
			{
				NSWindowController uncontroller = new NSWindowController("VentanaMail");
				uncontroller.showWindow(this);
				VentanaMail unaventana = (VentanaMail) uncontroller.window();
				unaventana.setTitle(datosmail.subject);
				// Passes the message number as row plus one, matching the numbering used for
				// deletion.
				unaventana.ponerDatos(datosmail, datos, cual + 1);
				// Each opened controller is kept in listavent, created on first use.
				if (listavent == null)
					listavent = new Vector(10,5);
				listavent.addElement(uncontroller);
			}
		}
	}

	public WindowMails()
	{
	}

	public WindowMails(NSRect contentRect,	int styleMask, int backingType, boolean defer)
	{
		super(contentRect, styleMask, backingType, defer);
	}

	public WindowMails(NSRect contentRect,	int styleMask, int bufferingType, boolean defer, NSScreen aScreen)
	{
		super(contentRect, styleMask, bufferingType, defer, aScreen);
	}

	public void ponerDatos(DatosPop losdatos, NSTableView latabla)
	{
		datos = losdatos;
		tablacuentas = latabla;
	}

	public void armarLista()
	{
		progreso.setIndeterminate(true);
		progreso.startAnimation(this);
		lista = new ListaMails();
		datostabla = new MailsDataSource(lista);
		tabla.setDataSource(datostabla);
		tabla.reloadData();
		tabla.displayIfNeeded();
		// The thread gets both tables, the account, the progress bar, the list and its data
		// source, and fills the list in the background.
		thread = new ThreadListaMails(tabla, tablacuentas, datos, progreso, lista, datostabla);
		if (thread != null)
			thread.start();
	}

	void renglonDoubleClick()
	{
		armarVentanaMail();
	}

	//delegates
	public boolean windowShouldClose(Object sender)
	{
		// Stops the loading thread before allowing the close; the close is never refused.
		if (this.thread != null)
			this.thread.detener();
			
		return true;
	}

	public void performClose(Object sender)
	{
		if (this.thread != null)
			this.thread.detener();
		
		close();
	}

	//si el nombre es awakeFromNib, se llama automaticamente a esto cuando se carga el archivo nib.
	public void awakeFromNib()
	{
		// Double-clicking a row calls renglonDoubleClick on this window, which opens the selected
		// mail.
		tabla.setTarget(this);
		NSSelector sel = new NSSelector("renglonDoubleClick", new Class[0]);
		tabla.setDoubleAction(sel);
	}

	ThreadListaMails thread = null;
	Vector listavent = null;
}
