/*
 * Speaks POP3 over a plain socket to port 110 of serverpop. login opens the socket and checks the
 * greeting, USER and PASS replies. After that, each command method sends one line through
 * mandarLineaOK and reads the reply and any multi-line body through darLinea. The low-level steps
 * clear the shared error field first and leave a text in it on failure, so callers test error
 * right after the call they care about. The reader and writer are built lazily on the current
 * socket, and ultlinea keeps the last +OK reply for STAT, LIST and UIDL parsing.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class ClientePop
{
	ClientePop()
	{
	}
		 
	/**
	 * Opens only the TCP connection and returns "" on success or the exception text. It also sets
	 * conectado, which mandarLineaOK and loginInicial check before sending or reading.
	 */
	String conectar()
	{
		error="";
		try {
			socket=new Socket(serverpop, 110);
			conectado=true;
		}
		catch(Exception e) {
			e.printStackTrace();
			error=e.toString(); 
			conectado=false;
		}
		return error;
	}
	
	/**
	 * Nulls the streams along with the socket because darLinea and mandarLinea build them only
	 * when null; keeping them would tie a later connection to the closed socket's streams.
	 */
	void cerrar()
	{
		try {
			if(write != null) {
				write.close();
			}
			if(read != null) {
				read.close();
			}
			if(socket != null) {
				socket.close();
			}
			write=null;
			read=null;
			socket=null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		conectado=false;
	}
	
	/**
	 * Returns true only when the greeting, USER and PASS all get +OK; on failure the socket stays
	 * open until cerrar, and error holds the reason.
	 */
	synchronized boolean login()
	{
		boolean ok;
		boolean conecto=false;
		error = conectar();
		if(error.equals("")) {
			ok = loginInicial();
			if(ok) ok = loginUsuario();
			if(ok) {
				ok = loginPassword();
				if(!ok) {
					error=darError();
					if(Log.log()) System.out.println(error);	
				}
				else {
					conecto=true;
				}
			}
			else {
				error=darError();
				if(Log.log()) System.out.println(error);	
			}
		}
		else {
			if(Log.log()) System.out.println(error);			
		}
		return conecto;
	}

	
	/**
	 * Console relay: prints the greeting, then forwards each typed line to the server and prints
	 * one reply line, stopping when "." is typed. It uses its own streams, not read and write.
	 */
	void interactivo()
	{
		try {
			DataInputStream user=new DataInputStream(System.in);
			PrintStream sal= new PrintStream(socket.getOutputStream());
			DataInputStream ent;
			String linea;
			
			ent=new DataInputStream(socket.getInputStream());
			if(Log.log()) System.out.println("leer....");
			if(Log.log()) System.out.println(ent.readLine());
			while(true) {
				linea=user.readLine();
				if(linea.equals(".")) break;
				sal.print(linea+"\n");
				sal.flush();
				System.out.println("enviado:" + linea);
				System.out.println(ent.readLine());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Reads the greeting the server sends right after connecting; a closed connection gives a null
	 * line, with error already set by darLinea.
	 */
	boolean loginInicial()	{
		error="";
		String linea="";
		boolean log=false;
		if(conectado) {
			linea=darLinea();
			if(error.equals("") && linea != null)
			{
				if(linea.toUpperCase().indexOf("+OK")>=0) {
					log=true;
				}
				else {
					error="ERROR:" + linea;
				}
			}
		}
		else {
			error="Not connected";
		}
		return log;
	}
	
	boolean loginUsuario()
	{
		return mandarLineaOK("USER " + usuario);
	}

	boolean loginPassword()
	{
		return mandarLineaOK("PASS " + password);
	}
	
	/**
	 * STAT answers "+OK count size", so for "+OK 3 1200" the text from index 4 to the next space
	 * is "3". Returns -1 if the command fails or the count does not parse.
	 */
	int cuantosMails()
	{
		int cuantos=-1;
		if(mandarLineaOK("STAT"))
			{
			String linea=ultlinea;
			linea=linea.substring(4, linea.indexOf(" ", 4));
			try {
				cuantos=Integer.parseInt(linea);
			}
			catch(Exception e) {
				error=e.toString();
			}
		}
		
		return cuantos;
	}
	
	boolean borrarMail(int cual)
	{
		boolean ok=false;
		if(mandarLineaOK("DELE " + cual)) {
			ok=true;
		}
		return ok;
	}
	
	/**
	 * Returns the whole message, headers included, as lines joined by "\n", stopping before the
	 * lone "." terminator; a read error or detenerRetr ends it with what was read so far.
	 */
	String leerMail(int cual, int tamano)
	{
		boolean seguir;
		String linea;
		String mail="";
		
		// tamano only sizes the buffer, so this cap bounds the initial allocation, not the length
		// of the mail read.
		if(tamano>500000) tamano=500000;
		StringBuffer buffer = new StringBuffer(tamano + 2000);
		
		if(mandarLineaOK("RETR " + cual)) {
			// header skipping is disabled: the headers stay in the returned mail
			seguir = false;
			while(seguir && !detenerretr) {
				linea = darLinea();
				if(!error.equals("")) {
					seguir=false;
				}
				else if(linea.equals("")) {
					seguir=false;
				}
			}
			seguir = true;
			while(seguir && !detenerretr) {
				linea = darLinea();
				if(!error.equals("")) {
					seguir=false;
				}
				else if(linea.equals(".")) {
					seguir = false;
				}
				if(seguir) {
					buffer.append(linea+"\n");
					mail=mail+linea+"\n";
				}
			}
		}
		return mail;
	}
	
	/**
	 * Fills an array of tamano+2000 bytes with each line plus CRLF; lines past its capacity are
	 * cut, the unused tail stays zero and the byte count is only logged.
	 */
	byte[] leerMailByte(int cual, int tamano)
	{
		boolean seguir;
		String linea;
		byte[] elmail= new byte[tamano + 2000];
		
		if(mandarLineaOK("RETR " + cual)) {
			seguir = true;
			linea = "";
			if(Log.log()) System.out.println("RETR " + cual);

			seguir = true;
			try {
				// The reply is read through read, which may already hold its first bytes; each
				// ISO-8859-1 char is one byte of the mail, up to the "." line.
				int len=0;
				linea = darLinea();
				while(error.equals("") && !linea.equals(".")) {
					byte[] bytes = (linea + "\r\n").getBytes("ISO-8859-1");
					int cuantos = Math.min(bytes.length, elmail.length - len);
					System.arraycopy(bytes, 0, elmail, len, cuantos);
					len += cuantos;
					linea = darLinea();
				}
				if(Log.log()) System.out.println("Leidos :"+ len);
			}
			catch(Exception e) {
				error=e.toString();
			}
		}
		return elmail;
	}
	
	/**
	 * Sets a flag that only leerMail's loops test; nothing in this class clears it.
	 */
	void detenerRetr()
	{
		detenerretr = true;
	}
	
	/**
	 * TOP with 0 body lines returns only the headers. Any line containing "SUBJECT: " sets the
	 * result from index 9, which is just after "Subject: " when the header starts the line. A
	 * later match replaces an earlier one.
	 */
	String leerSubject(int cual)
	{
		boolean seguir;
		String linea;
		String subject="";
		if(mandarLineaOK("TOP " + cual + " 0")) {
			seguir = true;
			linea = "";
			while(seguir) {
				linea = darLinea();
				if(!error.equals("")) {
					seguir=false;
				}
				else if(linea.toUpperCase().indexOf("SUBJECT: ")>=0) {
					if(linea.length()>9) subject=linea.substring(9,linea.length());
				}
				else if(linea.equals(".")) {
					seguir = false;
				}
			}
			return subject;
		}
		return subject;
	}
	
	/**
	 * Fills a DatosMail from three commands in turn: TOP for the headers, LIST for the size and
	 * UIDL for the unique id. Each runs even if the one before failed, since mandarLineaOK clears
	 * error.
	 */
	DatosMail datosMail(int cual)
	{
		boolean seguir;
		String linea, token, valor;
		String subject="";
		DatosMail datos;

		datos=new DatosMail();
		
		if(mandarLineaOK("TOP " + cual + " 0")) {
			seguir = true;
			linea = "";
			while(seguir) {
				linea = darLinea();
				if(!error.equals("")) {
					seguir=false;
				}
				else {
					int dospun=linea.indexOf(":");
					if(dospun>0) {
						token=linea.substring(0, dospun);
						// The value starts two chars past the colon to skip ": "; Math.min keeps
						// "To:" (colon at 2, length 3) inside the line, giving "".
						valor=linea.substring(Math.min(dospun+2, linea.length()), linea.length());
						token=token.toUpperCase();
						if(token.equals("SUBJECT"))	datos.subject=valor;
						else if(token.equals("FROM"))	datos.from=valor;
						else if(token.equals("DATE"))	datos.date=valor;
						else if(token.equals("TO"))	datos.to=valor;
						else if(token.equals("CONTENT-TYPE")) {	
							datos.content=valor;
							int donde=valor.toUpperCase().indexOf("CHARSET=");
							// For "text/plain; charset=UTF-8" the charset is "UTF-8"; anything
							// after it on the line is kept too.
							if(donde>=0) datos.charset=valor.substring(donde + 8, valor.length());
						}
						else if(token.equals("CONTENT-TRANSFER-ENCODING"))	datos.encode=valor;
					}

				}
				// After a read error linea can be null, hence the check before ending on ".".
				if(linea != null && linea.equals(".")) {
					seguir = false;
				}
			}
		}
		if(mandarLineaOK("LIST " + cual)) {
			String linea2=ultlinea;
			
			// +OK <num> <size>
			int espa=linea2.indexOf(" ");
			// Finds the second space, so "+OK 2 1534" gives "1534"; a missing size leaves the
			// default -1.
			if(espa>0) espa=linea2.indexOf(" ", espa+1);
			if(espa>0) {
				valor= linea2.substring(espa+1, linea2.length());
				try {
					datos.size=Integer.parseInt(valor);
				}
				catch(Exception e) {
					datos.size=-1;
				}
			}
		}
		
		if(mandarLineaOK("UIDL " + cual)) {
			String linea2=ultlinea;			
			// +OK <num> <uidl>
			int espa=linea2.indexOf(" ");
			if(espa>0) espa=linea2.indexOf(" ", espa+1);
			if(espa>0) {
				datos.uidl=linea2.substring(espa+1, linea2.length());
			}
		}
		return datos;
	}
	
	void quit()
	{
		if(conectado) {
			mandarLinea("QUIT");
		}
	}
	
	
	/**
	 * Sends one command and reads one reply line. It succeeds when the reply contains "+OK" in any
	 * letter case, and only then is ultlinea replaced.
	 */
	boolean mandarLineaOK(String lineaenviar)
	{
		error="";
		String linea="";
		boolean ok=false;
		if(conectado) 
		{
			mandarLinea(lineaenviar);
			if(error.equals("")) {
				linea=darLinea();
				if(Log.log()) System.out.println("Linea:" + linea);
				if(linea != null)
				{
					if(linea.toUpperCase().indexOf("+OK")>=0) {
						ok=true;
						ultlinea=linea;
					}
					else {
						error="ERROR:" + linea;
					}
				}
			}
		}
		else {
			error="Not connected";
		}
		return ok;
	}
	
	/**
	 * Reads one ISO-8859-1 line with a 30-second timeout. It returns null and sets error when the
	 * server closes the stream, or returns "" with the exception text in error on timeout or I/O
	 * failure.
	 */
	String darLinea()
	{
		String linea="";
		error="";
		try {
			socket.setSoTimeout(30000); // 30 segundos
			if(read == null) read=new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			linea=read.readLine();
			if(linea == null) error="Connection closed";
		}
		catch(Exception e) {
			if(Log.log()) System.out.println(e.toString()); 
			if(Log.log()) e.printStackTrace();
			error=e.toString();
		}
		return linea;
	}
	
	
	void mandarLinea(String linea)
	{
		error="";
		try {
			if(write == null) {
				write=new PrintStream(socket.getOutputStream());
			}
			// Every command ends with CRLF, the POP3 line ending.
			write.print(linea + cr);
			write.flush();
		}
		catch(Exception e) {
			e.printStackTrace();
			error=e.toString();
		}
	}
	
	void setUsuario(String elusuario)
	{
		usuario=elusuario;
	}
	
	void setPassword(String elpassword)
	{
		password=elpassword;
	}
	
	void setServerPop(String elip)
	{
		serverpop=elip;
	}

	String darError() 
	{
		return error;
	}

	String usuario="";
	String password="";
	Socket socket=null;
	String serverpop;
	boolean conectado=false;
	String error="";
	String cr="\r\n";
	/**
	 * Last +OK reply line, parsed by cuantosMails and datosMail.
	 */
	String ultlinea="";
	PrintStream write=null;
	BufferedReader read=null;
	boolean detenerretr=false;	
}
