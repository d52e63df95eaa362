package es.ja.chie.backoffice.business.specifications;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Criterio de búsqueda: campo (o ruta de campos), valor y operación a aplicar.
 */
@Getter
@AllArgsConstructor
public class SearchCriteria {

	private String key;

	private Object value;

	private SearchOperation operation;
}
