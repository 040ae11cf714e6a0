/*
 * Lets a combo box show the shared account list: the item count is the list's size, and each item
 * shows that account's nombre.
 */
import com.apple.cocoa.application.NSComboBox;

/**
 * Combo box data source giving each account's name.
 */
public class ListaCuentasDataSource implements NSComboBox.DataSource
{
	public ListaCuentasDataSource (ListaCuentas lalista)
	{
		lista = lalista;
	}

	public int numberOfItemsInComboBox (NSComboBox combo)
	{
		return lista.cuantos ();
	}

	public Object comboBoxObjectValueForItemAtIndex (NSComboBox combo, int cual)
	{
		return lista.darItem (cual).nombre;
	}

	ListaCuentas lista;
}
