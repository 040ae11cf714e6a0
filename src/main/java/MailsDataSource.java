/*
 * Feeds a table from a ListaMails, picking each cell's value by the column identifier; setLista
 * points the source at another list.
 */
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;

/**
 * Table data source showing one row per mail, with its From, Subject, Date and Size.
 */
public class MailsDataSource implements NSTableView.DataSource {
ListaMails lista;
	public MailsDataSource(ListaMails lalista){
		lista = lalista;
	}
	public int numberOfRowsInTableView(NSTableView aTableView){
		return lista.cuantos();
	}
	public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex){
		String titulo = (String)aTableColumn.identifier();
		DatosMail datos = lista.darItem(rowIndex);
		if(titulo.equals("From"))
			return datos.from;
		if(titulo.equals("Subject"))
			return datos.subject;
		if(titulo.equals("Date"))
			return datos.date;
		// Any other column, such as Size, gets the byte count turned into text.
		return datos.size + "";
	}
	public void setLista(ListaMails lalista){
		lista = lalista;
	}
}
