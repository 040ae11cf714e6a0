/*
 * Supplies a table view with one row per ListaFiltros entry, showing each entry's nombre. Row
 * count comes from cuantos, and cell edits and drag and drop are both turned away. setLista swaps
 * in another list for later queries.
 */
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSArray;

public class FiltrosDataSource implements NSTableView.DataSource {
ListaFiltros lista;
	public FiltrosDataSource(ListaFiltros lalista){
		lista = lalista;
	}
	public int numberOfRowsInTableView(NSTableView aTableView){
		return lista.cuantos();
	}
	/**
	 * The same value is returned for every column.
	 */
	public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex){
		return lista.darItem(rowIndex).nombre;
	}
	/**
	 * Empty body, so text typed into a cell is not written back to the list.
	 */
	public void tableViewSetObjectValueForLocation(NSTableView aTableView, Object anObject, NSTableColumn aTableColumn, int rowIndex){
	}

	/**
	 * Returning false refuses to start a row drag; validate returns 0 and accept returns false, so
	 * drops are refused too.
	 */
	public boolean tableViewWriteRowsToPasteboard(NSTableView tableView, NSArray rows, NSPasteboard pboard){
		return false;
	}
	public int tableViewValidateDrop(NSTableView tableView, NSDraggingInfo info, int row, int operation){
		return 0;
	}
	public boolean tableViewAcceptDrop(NSTableView tableView, NSDraggingInfo info, int row, int operation){
		return false;
	}
	public void setLista(ListaFiltros lalista){
		lista = lalista;
	}
}
