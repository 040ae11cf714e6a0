/**
 * Holds the headers, size and unique id of one message as filled by ClientePop.datosMail; size
 * stays -1 when unknown.
 */
public class DatosMail
{
	DatosMail()
	{
	}
	
	void ponerDatos(String elfrom, String elto, String elsubject, String eldate, int  elsize, String eluidl)
	{
		from=elfrom;
		subject=elsubject;
		date=eldate;
		size=elsize;
		to=elto;
		uidl=eluidl;
	}
	
	String from="";
	String subject="";
	String date="";
	int size=-1;
	String to="";
	String uidl="";	
	String content="";
	String encode="";
	String charset="";
}
