/*
 * Holds one filter task's settings as a Serializable record: its name, the precondition choice and
 * its combo indices, the delete flag, which mail fields to save and where, append or per-message
 * file output, and the forwarding account. A new record starts with empty strings, zeros and false
 * flags, except presiempre, which is true.
 */
import java.io.Serializable;

public class FiltroDatos implements Serializable{
	String nombre,pretexto,savPath;
	boolean presiempre, premailsize, predelete, savmailinfo, savto, savfrom, savsubject, savdate, savuidl, savsize, savappend,saveach, formail,forusefrom;
	String savappendPath,saveachPath;
	String foremail, forserver, foruser, forpassword,forfrom;
	/**
	 * precampo, precondicion, preand, premailsizecond, savseparator and saveachfilename hold combo
	 * box item indices that the window selects by position.
	 */
	int precampo;
	int precondicion;
	int preand;
	int premailsizecond;
	int prebytes;
	int savseparator,saveachfilename;
	int aux1,aux2,aux3;
	boolean auxb1,auxb2,auxb3;
	String auxs1,auxs2,auxs3;
	public FiltroDatos(){
	nombre = "";
	// presiempre starting true means a new task applies to every message until a condition is
	// chosen.
	presiempre = true;
	precampo = 0;
	precondicion = 0;
	preand = 0;
	pretexto = "";
	premailsize = false;
	premailsizecond = 0;
	prebytes = 0;
	predelete = false;
	savmailinfo = false;
	savto = false;
	savfrom = false;
	savsubject = false;
	savdate = false;
	savuidl = false;
	savsize = false;
	savseparator = 0;
	savPath = "";
	savappend = false;
	savappendPath = "";
	saveach = false;
	saveachfilename = 0;
	saveachPath = "";
	formail = false;
	forserver = "";
	foremail = "";
	foruser = "";
	forpassword = "";
	forusefrom = false;
	forfrom = "";
	aux1 = 0;
	aux2 = 0;
	aux3 = 0;
	auxb1 = false;
	auxb2 = false;
	auxb3 = false;
	auxs1 = "";
	auxs2 = "";
	auxs3 = "";
	}
}
