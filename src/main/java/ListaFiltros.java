/**
 * The filter tasks of one account, saved with it.
 */
public class ListaFiltros extends Lista<FiltroDatos>
{
}
