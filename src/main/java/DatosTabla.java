/*
 * Feeds a Cocoa NSTableView with one row per account in ListaCuentas, choosing each cell by the
 * column identifier: Status, Name, Mail or Last. The table is read-only, because edits are ignored
 * and drags and drops are refused.
 */
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSArray;

import java.util.Date;

public class DatosTabla implements NSTableView.DataSource
{
	public DatosTabla(ListaCuentas lalista)
	{
		lista=lalista;
	}
	
	public int numberOfRowsInTableView(NSTableView aTableView)
	{
		return lista.cuantos();
	}
	
	public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex)
	{
		String titulo=(String)aTableColumn.identifier();
		// Columns with any other identifier get an empty string.
		String valor="";
		DatosPop datos= lista.darItem(rowIndex);
		
		// An enabled account shows its status text and a disabled one shows "Disable". An empty
		// status on a paused account overrides both, so enable=false, status="", pausa=true gives
		// "Pause".
		if(titulo.equals("Status")) {
			if(datos.enable) {
				valor=datos.status;
			}
			else {
				valor="Disable";
			}
			if(datos.status.equals("") && datos.pausa) {
				valor="Pause";
			}
		}
		else if(titulo.equals("Name")) valor=datos.nombre;
		else if(titulo.equals("Mail")) valor=datos.cuantosmails+"";
		else if(titulo.equals("Last")) {
			if(datos.lastcheck==0) {
				valor= "-";
			}
			else {
				valor=new Date(datos.lastcheck).toString();
			}
		}
		return valor;
	}
	
	public void tableViewSetObjectValueForLocation(NSTableView aTableView, Object anObject, NSTableColumn aTableColumn, int rowIndex)
	{
	
	
	}
	
	public boolean tableViewWriteRowsToPasteboard(NSTableView tableView, NSArray rows, NSPasteboard pboard)
	{
		return false;
	}
	
	/**
	 * Returning 0 is the no-drag operation, so no drop is allowed on any row.
	 */
	public int tableViewValidateDrop(NSTableView tableView, NSDraggingInfo info, int row, int operation)
	{
		return 0;
	}
	
	public boolean tableViewAcceptDrop(NSTableView tableView, NSDraggingInfo info, int row, int operation)
	{
		return false;
	}

	ListaCuentas lista;
}
