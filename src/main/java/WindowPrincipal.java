/*
 * Main window listing the POP accounts from a ListaCuentas through a DatosTabla. When the nib
 * loads, awakeFromNib starts one TaskPop per enabled account, stores it on the account and in
 * tareas, routes single clicks to ponerEstadoBoton and double clicks to opening that account's
 * mail list, then selects the first row. ponerEstadoBoton reads the selected task's state into the
 * button title and ultimomodo, and botonCheck acts on that stored mode. The account list is saved
 * after adding an account, on close and on quit.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.util.Vector;

public class WindowPrincipal extends NSWindow
{
	NSTableView tabla;
	WindowMails ventanaMails;
	NSApplication aplicacion;
	NSButton botoncheck;

	public WindowPrincipal()
	{
	}

	public WindowPrincipal(NSRect				contentRect,	int styleMask,	int backingType,	boolean defer)
	{
		super(contentRect, styleMask, backingType, defer);
	}

	public WindowPrincipal(NSRect				contentRect,	int styleMask,	int bufferingType,	boolean defer,	NSScreen aScreen)
	{
		super(contentRect, styleMask, bufferingType, defer, aScreen);
	}

	public void ponerDatos()
	{
		if (listapop == null)
			listapop = new ListaCuentas();
		
		this.datostabla = new DatosTabla(this.listapop);
		
		if (tabla != null)
			tabla.setDataSource(this.datostabla);
	}

	public void checkAll(Object sender)
	{
		// Asks every task started by agregarTarea to check mail; nothing happens before any task
		// exists.
		if (tareas != null)
		{
			int cuantos = tareas.size();
			for (int i = 0; i < cuantos; i++)
			{
				TaskPop task = (TaskPop) tareas.elementAt(i);
				if (task != null)
				{
					task.chequear();
				}
			}
		}
	}

	public void ponerEstadoBoton()
	{
		int cual = tabla.selectedRow();
		// With no selected row the button keeps its state and is only redrawn.
		if (cual >= 0)
		{
			DatosPop datos = listapop.darItem(cual);
			
			if (datos != null)
			{
				if (datos.enable)
				{
					botoncheck.setEnabled(true);
					botoncheck.setTitle("Check Mail");
					// ultimomodo changes only when the account has a task: 1 while filtering, 2
					// while running and not paused, 3 when paused.
					TaskPop task = datos.task;
					if (task != null)
					{
						if (task.enFiltro())
						{
							botoncheck.setTitle("Stop Filtering");
							ultimomodo = 1;
						}
						else if (!task.enPausa())
						{
							botoncheck.setTitle("Stop Mail Info");
							ultimomodo = 2;
						}
						else
						{
							botoncheck.setTitle("Check Mail");
							ultimomodo = 3;
						}
					}
				}
				else
				{
					botoncheck.setEnabled(false);
					botoncheck.setTitle("Check Mail");
				}
			}
			else
			{
				botoncheck.setEnabled(false);
				botoncheck.setTitle("Check Mail");
			}
		}
		botoncheck.display();
	}
	
	public void botonCheck(Object sender)
	{
		int cual = tabla.selectedRow();
		if (cual >= 0)
		{
			DatosPop datos = listapop.darItem(cual);
			if (datos != null)
			{
				TaskPop task = datos.task;
				// Mode 0, the reset value, matches no case; each case resets the mode and calls
				// ponerEstadoBoton to read the task's new state.
				switch(ultimomodo)
				{
				case 1:
					if (task != null)
						task.detenerFiltros();
					ultimomodo = 0;
					ponerEstadoBoton();
					break;
				case 2:
					if (task != null)
						task.detenerInfo();
					ultimomodo = 0;
					ponerEstadoBoton();
					break;
				case 3:
					ultimomodo = 0;
					if (task != null)
						task.chequear();
					ponerEstadoBoton();
					break;
				}
			}
		}
	}

	void armarVentanaListaMail()
	{
		int cual = tabla.selectedRow();
		DatosPop datos = listapop.darItem(cual);
		if (datos != null)
		{
			if (datos.enable)
			{
				// Opens a "WindowLista" window as WindowMails; ponerDatos has to come before
				// armarLista, which hands the account and this table to the loading thread.
				NSWindowController uncontroller = new NSWindowController("WindowLista");
				uncontroller.showWindow(this);
				
				WindowMails unaventana = (WindowMails) uncontroller.window();
				unaventana.setTitle(datos.nombre + " mails");
				unaventana.ponerDatos(datos, tabla);
				unaventana.armarLista();
				// Keeps each opened controller in listaventanas, created on first use.
				if (listaventanas == null)
					listaventanas = new Vector(10,5);
				
				listaventanas.addElement(uncontroller);
			}
		}
	}
	
	void renglonDoubleClick()
	{
		armarVentanaListaMail();
	}

	//si el nombre es awakeFromNib, se llama automaticamente a esto cuando se carga el archivo nib.
	public void awakeFromNib()
	{
		ponerDatos();
		tabla.setTarget(this);
		try
		{
			NSSelector sel = new NSSelector("renglonDoubleClick", new Class[0]);
			tabla.setDoubleAction(sel);
			// Only enabled accounts get a running TaskPop; disabled ones keep no task and get a
			// disabled button.
			for (int i=0; i<listapop.cuantos(); i++)
			{
				if (listapop.darItem(i).enable)
					listapop.darItem(i).task = agregarTarea(listapop.darItem(i));
			}
			
			// A single click on a row refreshes the check button for that account.
			NSSelector sel2 = new NSSelector("ponerEstadoBoton", new Class[0]);
			tabla.setAction(sel2);
			if ((listapop != null) && (listapop.cuantos() > 0))
			{
				// Selecting row 1 and then row 0 changes the selection to the first account; with
				// a single account there is no row 1, so only row 0 is selected.
				if (listapop.cuantos() > 1)
					tabla.selectRow(1, false);
				tabla.selectRow(0, false);
				tabla.display();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	TaskPop agregarTarea(DatosPop datos)
	{
		if (tareas == null)
			tareas = new Vector(10, 5);

		// Each task receives the account, the account table and this window, starts at once and is
		// kept in tareas so checkAll can reach it.
		TaskPop task = new TaskPop(datos, tabla, this);
		task.setApp(aplicacion);
		task.start();
		tareas.addElement(task);
		return task;
	}

	void agregarPop(DatosPop datos)
	{
		// The task is started before the account joins the list; the list is then redrawn and
		// saved.
		if (datos.enable)
			datos.task = agregarTarea(datos);
			
		listapop.agregar(datos);
		this.tabla.reloadData();
		listapop.grabarLista();
	}

	public void performClose(Object sender)
	{
		// Saves the accounts before the window closes.
		listapop.grabarLista();
		super.performClose(sender);
	}
	
	public void quit(Object sender)
	{
		listapop.grabarLista();
		aplicacion.terminate(this);
	}

	ListaCuentas listapop = null;
	Vector tareas = null;
	DatosTabla datostabla;
	Vector listaventanas = null;
	/**
	 * Button mode read by botonCheck: 0 none, 1 stop filtering, 2 stop mail info, 3 check mail.
	 */
	int ultimomodo = 0;
}
