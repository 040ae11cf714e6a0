/*
 * Checks FiltrosMgr end to end against the GreenMail server: tasks run once per new mail, delete
 * matching mail, write info lines, append to one file, save each mail to its own file and forward
 * over SMTP. aplica is also tested alone, one condition at a time.
 */
import jakarta.mail.Message;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FiltrosMgrTest extends Prueba
{
	/** A task that applies when the Subject contains texto. */
	static FiltroDatos subjectContiene (String texto)
	{
		FiltroDatos filtro = new FiltroDatos ();
		// presiempre is cleared so the test on precampo 2 (Subject) with precondicion 1 (contains)
		// decides.
		filtro.presiempre = false;
		filtro.precampo = 2;
		filtro.precondicion = 1;
		filtro.pretexto = texto;
		return filtro;
	}

	/** Starts the program with one account polled every second, holding these tasks. */
	DatosPop iniciarConTasks (FiltroDatos... tasks)
	{
		DatosPop datos = cuenta ("Ana", "127.0.0.1", "clave", 1, true);
		datos.filtros = new ListaFiltros ();
		for (FiltroDatos filtro : tasks)
			datos.filtros.agregar (filtro);
		iniciar (datos);
		return main.cuentas.listadatos.darItem (0);
	}

	@Test
	void newMailIsFilteredOnce () throws Exception
	{
		File info = new File (home, "info.txt");
		FiltroDatos spam = subjectContiene ("oferta");
		spam.predelete = true;
		FiltroDatos todos = new FiltroDatos ();
		todos.savmailinfo = true;
		todos.savsubject = true;
		todos.savPath = info.getPath ();
		enviar ("Hola", "Gran OFERTA", "Chau");
		DatosPop datos = iniciarConTasks (spam, todos);

		// Of the three mails only Gran OFERTA contains oferta, case ignored, so the server ends
		// with two.
		esperar (() -> greenMail.getReceivedMessages ().length == 2);
		esperar (() -> "2".equals (celda ("Mail", 0)));
		// Only the two kept mails' UIDLs are stored.
		assertEquals (2, datos.listauidls.size ());
		long primera = datos.lastcheck;
		// Two more checks finding only known UIDLs add no info lines and no UIDLs.
		esperar (() -> datos.lastcheck > primera);
		long segunda = datos.lastcheck;
		esperar (() -> datos.lastcheck > segunda);
		// The always-applying task wrote one Subject line per mail, so the deleted mail is listed
		// too.
		assertEquals (List.of ("Hola", "Gran OFERTA", "Chau"), Files.readAllLines (info.toPath ()));
		assertEquals (2, datos.listauidls.size ());
	}

	@Test
	void tasksSaveAppendAndForwardMatchingMail () throws Exception
	{
		File info = new File (home, "info.txt");
		File todo = new File (home, "todo.txt");
		File carpeta = new File (home, "cada");
		carpeta.mkdir ();
		FiltroDatos filtro = subjectContiene ("hola");
		filtro.savmailinfo = true;
		filtro.savto = true;
		filtro.savsubject = true;
		// Separator 1 is a comma, giving lines such as ana@localhost,Hola uno, with To before
		// Subject as lineaInfo orders them.
		filtro.savseparator = 1;
		filtro.savPath = info.getPath ();
		filtro.savappend = true;
		filtro.savappendPath = todo.getPath ();
		filtro.saveach = true;
		// saveachfilename 1 names each saved file after its Subject, such as Dice hola.txt; 0
		// would use the UIDL.
		filtro.saveachfilename = 1;
		filtro.saveachPath = carpeta.getPath ();
		filtro.formail = true;
		filtro.forserver = "127.0.0.1";
		filtro.foremail = "beto@otro.com";
		filtro.forusefrom = true;
		filtro.forfrom = "filtro@localhost";
		enviar ("Hola uno", "Otra cosa", "Dice hola");
		iniciarConTasks (filtro);

		esperar (() -> buzon ("beto@otro.com").length == 2);
		Message reenviado = buzon ("beto@otro.com")[0];
		assertEquals ("Hola uno", reenviado.getSubject ());
		// forusefrom makes forfrom the sender in place of the original one.
		assertEquals ("filtro@localhost", reenviado.getFrom ()[0].toString ());
		assertEquals (List.of ("ana@localhost,Hola uno", "ana@localhost,Dice hola"), Files.readAllLines (info.toPath ()));
		String agregado = Files.readString (todo.toPath ());
		assertTrue (agregado.contains ("Texto de Hola uno") && agregado.contains ("Texto de Dice hola"));
		assertFalse (agregado.contains ("Otra cosa"));
		assertTrue (Files.readString (new File (carpeta, "Dice hola.txt").toPath ()).contains ("Texto de Dice hola"));
		assertEquals (2, carpeta.list ().length);
		// No task deletes, so Ana's mailbox still holds all three mails.
		assertEquals (3, buzon ("ana@localhost").length);
	}

	static Message[] buzon (String email)
	{
		return greenMail.findReceivedMessages (usuario -> usuario.getEmail ().equals (email), mensaje -> true).toArray (Message[]::new);
	}

	@Test
	void conditionsDecideWhetherATaskApplies ()
	{
		DatosMail mail = new DatosMail ();
		// A 3000-byte mail from Bob to ana with the subject Gran Oferta.
		mail.ponerDatos ("Bob <bob@localhost>", "ana@localhost", "Gran Oferta", "", 3000, "u1");
		FiltroDatos filtro = subjectContiene ("OFERTA");
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.precondicion = 0;
		// Starts with fails, since the lowered subject begins with gran.
		assertFalse (FiltrosMgr.aplica (filtro, mail));
		filtro.pretexto = "gran";
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.precondicion = 2;
		filtro.pretexto = "oferta";
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.precampo = 0;
		filtro.pretexto = "localhost>";
		// Field 0 is From, which ends with localhost>; the To address does not.
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.precampo = 1;
		assertFalse (FiltrosMgr.aplica (filtro, mail));

		filtro.premailsize = true;
		filtro.prebytes = 2000;
		filtro.preand = 1;
		// Size 3000 is greater than 2000 (premailsizecond 0), so with preand 1 (or) the task
		// applies though the To text fails; with and (0) it does not.
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.preand = 0;
		assertFalse (FiltrosMgr.aplica (filtro, mail));
		filtro.pretexto = "localhost";
		// ana@localhost ends with localhost, so both conditions hold; switching to less than 2000
		// makes the size test fail.
		assertTrue (FiltrosMgr.aplica (filtro, mail));
		filtro.premailsizecond = 1;
		assertFalse (FiltrosMgr.aplica (filtro, mail));

		filtro.presiempre = true;
		// presiempre skips every other condition.
		assertTrue (FiltrosMgr.aplica (filtro, mail));
	}
}
