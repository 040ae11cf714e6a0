/*
 * Loads the account list from a serialized file in the user's home folder when built, and
 * grabarLista writes the whole list back to that file; read and write failures are printed and
 * otherwise ignored.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * The POP accounts, kept by Java serialization in one file of the user's home folder.
 */
public class ListaCuentas extends Lista<DatosPop>
{
	public ListaCuentas ()
	{
		File archivo = archivo ();
		if (archivo.exists ())
		{
			try
			{
				ObjectInputStream entrada = new ObjectInputStream (new FileInputStream (archivo));
				// grabarLista writes this list object itself, so the stored object is read back as
				// a collection and its items are appended to the new, empty instance.
				addAll ((Collection) entrada.readObject ());
				entrada.close ();
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
		}
	}

	void grabarLista ()
	{
		try
		{
			ObjectOutputStream salida = new ObjectOutputStream (new FileOutputStream (archivo ()));
			salida.writeObject (this);
			salida.close ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}

	static File archivo ()
	{
		return new File (System.getProperty ("user.home"), ".cuentaspop");
	}
}
