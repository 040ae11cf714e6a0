/**
 * The mails of one mailbox in server order: row i is message i+1.
 */
public class ListaMails extends Lista<DatosMail>
{
}
