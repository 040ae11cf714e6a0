import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

/**
 * Runs an account's filter tasks on one new mail: tests each task's conditions on the mail's
 * headers and size, and does what the tasks that apply ask for.
 */
public class FiltrosMgr
{
	/**
	 * The tasks are read from cuenta.filtros on each mail, since the task window replaces that list
	 * while the poller runs.
	 */
	FiltrosMgr (ListaFiltros losfiltros, ClientePop elpop, DatosPop lacuenta)
	{
		// The losfiltros argument is not kept; the tasks always come from cuenta.filtros when a
		// mail is processed.
		pop = elpop;
		cuenta = lacuenta;
	}

	/**
	 * Returns true when a task that applies asks for the mail to be deleted. The mail's text is
	 * read once, on a session of its own, and only when an action needs it.
	 */
	boolean procesarMail (int cual, DatosMail datos)
	{
		boolean borrar = false;
		String texto = null;
		// Taken once, so a list replaced while this mail runs doesn't change which tasks it sees.
		ListaFiltros lista = cuenta.filtros;

		// A null list means no tasks, and the mail is not deleted.
		for (int i = 0; (lista != null) && (i < lista.cuantos ()); i++)
		{
			FiltroDatos filtro = lista.darItem (i);
			if (!aplica (filtro, datos))
				continue;

			if ((texto == null) && (filtro.savappend || filtro.saveach || filtro.formail))
			{
				pop.login ();
				texto = pop.leerMail (cual, datos.size);
				pop.quit ();
				pop.cerrar ();
			}
			if (filtro.savmailinfo)
				grabar (filtro.savPath, lineaInfo (filtro, datos), true);
			if (filtro.savappend)
				grabar (filtro.savappendPath, texto, true);
			if (filtro.saveach)
				grabar (new File (filtro.saveachPath, (filtro.saveachfilename == 0 ? datos.uidl : datos.subject) + ".txt").getPath (), texto, false);
			if (filtro.formail)
				reenviar (filtro, datos, texto);
			// Later tasks still run on a mail marked for deletion; the caller deletes it after all
			// tasks are done.
			if (filtro.predelete)
				borrar = true;
		}
		return borrar;
	}

	/**
	 * Always when presiempre; else the chosen header against pretexto, case ignored, joined by
	 * preand to the size condition when premailsize.
	 */
	static boolean aplica (FiltroDatos filtro, DatosMail datos)
	{
		if (filtro.presiempre)
			return true;

		String campo = datos.from;
		if (filtro.precampo == 1)
			campo = datos.to;
		else if (filtro.precampo == 2)
			campo = datos.subject;
		// Both sides are lowered, so "Gran Oferta" contains "OFERTA" as "gran oferta" contains
		// "oferta".
		campo = campo.toLowerCase ();
		String texto = filtro.pretexto.toLowerCase ();

		boolean cumple;
		// 0 is Starts with and 1 is Contains; any other value is Ends with.
		if (filtro.precondicion == 0)
			cumple = campo.startsWith (texto);
		else if (filtro.precondicion == 1)
			cumple = campo.contains (texto);
		else
			cumple = campo.endsWith (texto);

		if (!filtro.premailsize)
			return cumple;
		boolean tamano;
		// Both tests are strict: a size equal to prebytes meets neither. With 3000 bytes and
		// prebytes 2000, only 0 holds.
		if (filtro.premailsizecond == 0)
			tamano = datos.size > filtro.prebytes;
		else
			tamano = datos.size < filtro.prebytes;
		// 0 is And; any other value is Or.
		if (filtro.preand == 0)
			return cumple && tamano;
		return cumple || tamano;
	}

	/**
	 * The chosen fields in the order of the task window: To, From, Subject, Date, Size, UIDL.
	 */
	static String lineaInfo (FiltroDatos filtro, DatosMail datos)
	{
		// 1 is comma and 2 is semicolon; 0 or any other value is tab.
		String separador = "\t";
		if (filtro.savseparator == 1)
			separador = ",";
		else if (filtro.savseparator == 2)
			separador = ";";

		String linea = "";
		if (filtro.savto)
			linea += separador + datos.to;
		if (filtro.savfrom)
			linea += separador + datos.from;
		if (filtro.savsubject)
			linea += separador + datos.subject;
		if (filtro.savdate)
			linea += separador + datos.date;
		if (filtro.savsize)
			linea += separador + datos.size;
		if (filtro.savuidl)
			linea += separador + datos.uidl;
		// Each field was prefixed with the separator, so the first one is cut:
		// ",ana@localhost,Hola uno" becomes "ana@localhost,Hola uno". With no field chosen the
		// line is only "\n".
		if (linea.length () > 0)
			linea = linea.substring (separador.length ());
		return linea + "\n";
	}

	/**
	 * Writes texto as ISO-8859-1 and creates the file if needed. agregar appends; otherwise the
	 * file is replaced. A failure is printed, so the other tasks still run.
	 */
	void grabar (String ruta, String texto, boolean agregar)
	{
		try
		{
			Files.writeString (Paths.get (ruta), texto, StandardCharsets.ISO_8859_1, StandardOpenOption.CREATE,
				agregar ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}

	/**
	 * Sends the mail's whole text to foremail through the SMTP server forserver, from forfrom
	 * when forusefrom, else from the mail's own sender, logging in when a user is given.
	 */
	void reenviar (FiltroDatos filtro, DatosMail datos, String texto)
	{
		try
		{
			Properties propiedades = new Properties ();
			propiedades.put ("mail.smtp.host", filtro.forserver);
			// The port is fixed at 25.
			propiedades.put ("mail.smtp.port", "25");
			Session sesion = Session.getInstance (propiedades);
			// The mail is parsed back from its own text, so its headers and body go out unchanged
			// apart from From.
			MimeMessage mensaje = new MimeMessage (sesion, new ByteArrayInputStream (texto.getBytes (StandardCharsets.ISO_8859_1)));
			if (filtro.forusefrom)
				mensaje.setFrom (new InternetAddress (filtro.forfrom));
			// A user and password, even empty ones, make the transport log in.
			String usuario = filtro.foruser.equals ("") ? null : filtro.foruser;
			// The mail goes only to the foremail addresses, whatever its To header says.
			Transport.send (mensaje, InternetAddress.parse (filtro.foremail), usuario, filtro.forpassword);
		}
		catch (Exception e)
		{
			// A failed forward is printed, and the mail is still saved or deleted by its other
			// actions.
			e.printStackTrace ();
		}
	}

	ClientePop pop;
	DatosPop cuenta;
}
