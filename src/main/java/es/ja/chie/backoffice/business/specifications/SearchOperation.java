package es.ja.chie.backoffice.business.specifications;

/**
 * Configuración prevista para las búsquedas
 */
public enum SearchOperation {
    /** Campo nulo */
     IS_NULL, 
     /** Comprobar si el campo es MAYOR QUE - */
     GREATER_THAN, 
     /** Comprobar si el campo es MENOR QUE - */
     LESS_THAN,
     /** Comprobar si el campo es MAYOR QUE O IGUAL A - */
     GREATER_THAN_EQUAL,
     /** Comprobar si el campo es MENOR QUE O IGUAL A - */
     LESS_THAN_EQUAL,
     /** Comprobar si el campo es DISTINTO a - */
     NOT_EQUAL, 
     /** Comprobar si el campo es IGUAL A - */
     EQUAL, 
     /** Comprobar si el campo CONTIENE - */
     LIKE,
     /** Comprobar el campo con un patrón LIKE con el comodín al inicio (%valor) */
     LIKE_START,
     /** Comprobar el campo con un patrón LIKE con el comodín al final (valor%) */
     LIKE_END,
     /** Comprobar si el campo ESTA INCLUIDO EN - */
     IN,
     /** Comprobar si el campo NO ESTA INCLUIDO EN - */
     NOT_IN,
     /** Buscar el campo en una tabla relacionada al hacer LIKE, el campo tendrá este formato: tabla.campo */
     LIKE_RELATION,
     /** buscar el campo en una tabla relacionada al hacer JOIN, el campo tendrá este formato: tabla_join.campo */
     JOIN_RELATION,
     /** buscar el campo en una tabla relacionada al hacer JOIN con LIKE, el campo tendrá este formato: tabla_join.campo */
     JOIN_LIKE_RELATION,
     /** buscar campo por uno u otro en la/s tablas/es */
     OR,
     /** buscar campos por uno u otro en la/s tablas/es involucrada como consecuencia del JOIN (desde una tabla principal) */
     OR_JOIN_ENTIDAD_EXTERNA,
     /** buscar campos por uno u otro en la/s tablas/es involucrada como consecuencia del JOIN para los triples estados posibles de la enumeración de mediadores a la vez. */
     OR_JOIN_LIKE_RELATION_TRIPLE_ESTADO_MED_EXP_CANC
     
}
