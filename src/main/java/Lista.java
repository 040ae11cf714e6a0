import java.util.Vector;

/**
 * The items of ListaCuentas, ListaFiltros and ListaMails, in order; darItem gives null for an index
 * with no item, such as the -1 of no selection.
 */
public class Lista<T> extends Vector<T>
{
	int cuantos ()
	{
		return size ();
	}

	T darItem (int cual)
	{
		if ((cual < 0) || (cual >= size ()))
			return null;
		return elementAt (cual);
	}

	void agregar (T datos)
	{
		addElement (datos);
	}

	/**
	 * Unlike darItem, this does not check the range; a bad index throws.
	 */
	void borrarItem (int cual)
	{
		removeElementAt (cual);
	}
}
