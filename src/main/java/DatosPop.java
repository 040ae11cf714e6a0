/*
 * Settings and last-check results for one POP account, kept serializable. task and pausa are
 * transient, so after deserialization they come back as null and false.
 */
import java.io.Serializable;
import java.util.Vector;

public class DatosPop implements Serializable	
{
	public DatosPop()
	{
		task=null;
		pausa=false;
	}
	
	/**
	 * True only when a filter list exists and holds at least one filter.
	 */
	public boolean hayFiltros()
	{
		boolean hay=false;
		if(filtros != null) {
			if(filtros.cuantos()>0) hay = true;
		}
		return hay;
	}

	String nombre="";
	String server="";
	String user="";
	String password="";
	boolean enable=true;
	int intervalo=30;
	boolean mailinfo=false;
	String status="";
	/**
	 * Milliseconds since the epoch of the last check; 0 means never checked and shows as "-" in
	 * the table.
	 */
	long lastcheck=0;
	int cuantosmails=0;
	transient TaskPop task=null;
	transient boolean pausa=false;
	ListaFiltros filtros=null;
	Vector listauidls = null;
	
	int aux1=0;
	int aux2=0;
	int aux3=0;
	boolean auxb1=false;
	boolean auxb2=false;
	boolean auxb3=false;
	String auxs1="";
	String auxs2="";
	String auxs3="";	
}
