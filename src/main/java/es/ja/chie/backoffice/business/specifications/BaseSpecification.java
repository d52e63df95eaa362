/*
 * Turns a list of search criteria into one JPA Criteria predicate so that Spring Data can filter
 * entities of type T. Callers fill the list with add or addAll, and a repository later calls
 * toPredicate with the query's root and builder; the list is the only state and is read again on
 * every toPredicate call. Each criterion's operation decides how its key becomes a path (a direct
 * attribute, a dot-separated chain of get calls, or a join followed by attribute reads) and how
 * its value becomes a comparison, a LIKE pattern or an OR group. All the resulting predicates are
 * combined with AND.
 */
package es.ja.chie.backoffice.business.specifications;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.jpa.domain.Specification;

/**
 * The Class BaseSpecification.
 *
 * @param <T> the generic type
 */
public class BaseSpecification<T> implements Specification<T> {

  /**
   * Se inicializa el log
   */
  private static final Log LOG = LogFactory.getLog(BaseSpecification.class);

  /**
   * The list.
   */
  private List<SearchCriteria> list;

  /**
   * Constructor base. Inicializa la lista de filtros y añade el filtro por defecto
   */
  public BaseSpecification() {

    // Every new instance starts with this criterion, so its queries drop rows whose estado is
    // "EL". Because NOT_EQUAL becomes a SQL <> test, rows with a null estado are dropped as well.
    this.list = new ArrayList<SearchCriteria>();
    // Por defecto para todas las búsquedas mostramos solo las que no tienen
    // estado ELIMINADO
    this.add(new SearchCriteria("estado", "EL", SearchOperation.NOT_EQUAL));
  }

  /**
   * Adds the.
   *
   * @param criteria the criteria
   */
  public void add(SearchCriteria criteria) {

    // Criteria keep their insertion order and duplicates are not checked. toPredicate turns each
    // one into at most one predicate.
    list.add(criteria);
  }

  /**
   * Añadir al filtro una lista de criterios de búsqueda
   *
   * @param listSearchCriterias
   */
  public void addAll(List<SearchCriteria> listSearchCriterias) {

    // Appends the elements in their order after those already present, including the default
    // estado criterion. A null argument makes ArrayList.addAll throw NullPointerException.
    list.addAll(listSearchCriterias);
  }

  /**
   * Devolver la lista ya montada con todos los subfiltros de búsqueda
   *
   * @return getList() devolver la lista
   */
  public List<SearchCriteria> getList() {

    // Returns the field itself, not a copy, so adding or removing through it changes what
    // toPredicate builds, including the default estado filter.
    return list;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.springframework.data.jpa.domain.Specification#toPredicate(javax. persistence.criteria.Root, javax.persistence.criteria.CriteriaQuery,
   * javax.persistence.criteria.CriteriaBuilder)
   */
  @Override
  public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

    // Create a new predicate list
    List<Predicate> predicates = new ArrayList<Predicate>();

    // Add criteria to predicates
    for (SearchCriteria criteria : list) {
      // Each criterion adds at most one predicate. Wherever getValue().toString() is called below,
      // the value must be non-null or a NullPointerException is thrown.
      switch (criteria.getOperation()) {
        case IS_NULL:
          predicates.add(criteriaBuilder.isNull(root.get(criteria.getKey())));
          break;
        case GREATER_THAN:
          // The comparison cases pass the value in its toString form, so a value 5 is compared as
          // the string "5".
          predicates.add(criteriaBuilder.greaterThan(root.get(criteria.getKey()), criteria.getValue().toString()));
          break;
        case OR:
          LOG.info(
              "Entramos en la opción OR del BaseSpecificacion para la búsqueda de personas por nombre OR apellido1 OR apellido2.");
          Predicate finalPredicate;
          Predicate predicateForNombreCompleto = null;
          Predicate predicateAuxNombre = null;
          Predicate predicateAuxApellido1 = null;
          Predicate predicateAuxApellido2 = null;

          // Se separan los criterios de búsqueda por ":"
          String[] criteriasPersona = criteria.getKey().split(":");
          // split drops trailing empty strings, so only a key made of colons alone, such as ":",
          // reaches this empty branch; all three field predicates then stay null.
          if (criteriasPersona == null || criteriasPersona.length == 0) {

          } else {
            // Se recorre el array con las columnas que compondrán el OR a aplicar
            // <p>
            // En caso de encontrar ese campo se generará su predicado OR correspondiente.
            int i = 0;
            // Example: key "nombre:apellido2" with value "ana" sets predicateAuxNombre to
            // UPPER(nombre) LIKE '%ANA%' and predicateAuxApellido2 to UPPER(apellido2) LIKE
            // '%ANA%', while apellido1 stays null. Only the exact names nombre, apellido1 and
            // apellido2 produce a predicate.
            for (String campo : criteriasPersona) {

              // Empty segments, such as the middle one in "nombre::apellido1", are skipped.
              if (StringUtils.isNotBlank(campo)) {

                if (campo.equals("nombre")) {
                  LOG.info("Fitramos por el campo nombre con el valor: " + criteria.getValue().toString());
                  predicateAuxNombre = criteriaBuilder.like(
                      criteriaBuilder.upper(root.get(campo)),
                      "%" + criteria.getValue().toString().toUpperCase() + "%");

                } else if (campo.equals("apellido1")) {
                  LOG.info("Fitramos por el campo apellido1 con el valor: " + criteria.getValue().toString());
                  predicateAuxApellido1 = criteriaBuilder.like(
                      criteriaBuilder.upper(root.get(campo)),
                      "%" + criteria.getValue().toString().toUpperCase() + "%");
                } else if (campo.equals("apellido2")) {
                  LOG.info("Fitramos por el campo apellido2 con el valor: " + criteria.getValue().toString());
                  predicateAuxApellido2 = criteriaBuilder.like(
                      criteriaBuilder.upper(root.get(campo)),
                      "%" + criteria.getValue().toString().toUpperCase() + "%");
                }
              }
              i++;
            }
          }

          LOG.info("Se construye ahora el OR completo con las 3 subqueries anteriores...");
          // The predicates of the listed fields are joined with OR, so a row matches when any
          // listed field contains the value. Fields not listed add no predicate.
          predicateForNombreCompleto = criteriaBuilder.or(Stream.of(predicateAuxNombre, predicateAuxApellido1,
              predicateAuxApellido2).filter(Objects::nonNull).toArray(Predicate[]::new));

          LOG.info("Se construye ahora la subquery con el AND para añadirla al WHERE principal");
          // When no listed field was recognised, the or() above has zero operands, and a JPA
          // disjunction of zero predicates is false, so this criterion then matches no rows. and()
          // over the single OR keeps the same truth value.
          finalPredicate = criteriaBuilder.and(predicateForNombreCompleto);

          LOG.info("Se añade finalmente la subquery al WHERE principal");
          // Se añade ahora el predicate final generado para el OR anterior
          predicates.add(finalPredicate);

          break;

        case OR_JOIN_ENTIDAD_EXTERNA:
          LOG.info(
              "Entramos en la opción OR del BaseSpecificacion para la búsqueda de entidades externas por persona.nombre OR persona.apellido1 OR persona.apellido2.");

          // Follows the same scheme as OR, but the recognised names are persona.nombre,
          // persona.apellido1 and persona.apellido2, and each is reached through a join on persona
          // rather than a direct attribute of the root.
          Predicate finalPredicate_EE;
          Predicate predicateForNombreCompleto_EE = null;
          Predicate predicatesJoin_Nombre = null;
          Predicate predicatesJoin_Ap1 = null;
          Predicate predicatesJoin_Ap2 = null;

          // Se separan los criterios de búsqueda por ":"
          String[] criteriasPersona_EE = criteria.getKey().split(":");
          if (criteriasPersona_EE == null || criteriasPersona_EE.length == 0) {

          } else {
            // Se recorre el array con las columnas que compondrán el OR a aplicar
            // <p>
            // En caso de encontrar ese campo se generará su predicado OR correspondiente.

            int i = 0;
            for (String campo : criteriasPersona_EE) {
              if (StringUtils.isNotBlank(campo)) {

                if (campo.equals("persona.nombre")) {
                  LOG.info("Fitramos Entidades Externas por el campo nombre con el valor: "
                      + criteria.getValue().toString());
                  // Splitting "persona.nombre" on the dot gives ["persona", "nombre"]. The first
                  // segment becomes a join from the root and the second the attribute read from
                  // that join; any further segment would be ignored by this loop.
                  String[] criteriasJoin = campo.split("\\.");
                  Join<T, T> parent = null;
                  Path<String> rootAux = null;
                  if (criteriasJoin == null || criteriasJoin.length == 0) {
                  } else {
                    int j = 0;
                    for (String segmento : criteriasJoin) {
                      if (j == 0) {
                        parent = root.join(segmento);
                      } else if (j == 1) {
                        rootAux = parent.get(segmento);
                      }
                      j++;
                    }
                    predicatesJoin_Nombre = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                        "%" + criteria.getValue().toString().toUpperCase() + "%");
                  }

                } else if (campo.equals("persona.apellido1")) {
                  LOG.info("Fitramos Entidades Externas por el campo apellido1 con el valor: "
                      + criteria.getValue().toString());
                  // This branch makes its own root.join call, so a key naming several persona
                  // fields joins persona once for each matched field rather than sharing one join.
                  String[] criteriasJoin = campo.split("\\.");
                  Join<T, T> parent = null;
                  Path<String> rootAux = null;
                  if (criteriasJoin == null || criteriasJoin.length == 0) {
                  } else {
                    int j = 0;
                    for (String segmento : criteriasJoin) {
                      if (j == 0) {
                        parent = root.join(segmento);
                      } else if (j == 1) {
                        rootAux = parent.get(segmento);
                      }
                      j++;
                    }
                    predicatesJoin_Ap1 = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                        "%" + criteria.getValue().toString().toUpperCase() + "%");
                  }

                } else if (campo.equals("persona.apellido2")) {
                  LOG.info("Fitramos Entidades Externas por el campo apellido2 con el valor: "
                      + criteria.getValue().toString());
                  String[] criteriasJoin = campo.split("\\.");
                  Join<T, T> parent = null;
                  Path<String> rootAux = null;
                  if (criteriasJoin == null || criteriasJoin.length == 0) {
                  } else {
                    int j = 0;
                    for (String segmento : criteriasJoin) {
                      if (j == 0) {
                        parent = root.join(segmento);
                      } else if (j == 1) {
                        rootAux = parent.get(segmento);
                      }
                      j++;
                    }
                    predicatesJoin_Ap2 = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                        "%" + criteria.getValue().toString().toUpperCase() + "%");
                  }

                }
              }
              i++;
            }
          }

          LOG.info("Se construye ahora el OR de Entidades Externas completo con las 3 subqueries anteriores...");
          // As in OR, unrecognised names add nothing. If none is recognised, the zero-operand or()
          // is false and no row matches.
          predicateForNombreCompleto_EE = criteriaBuilder.or(Stream.of(predicatesJoin_Nombre, predicatesJoin_Ap1,
              predicatesJoin_Ap2).filter(Objects::nonNull).toArray(Predicate[]::new));

          LOG.info(
              "Se construye ahora la subquery con el AND para añadirla al WHERE principal de Entidades Externas");
          finalPredicate_EE = criteriaBuilder.and(predicateForNombreCompleto_EE);

          LOG.info("Se añade finalmente la subquery de Entidades Externas al WHERE principal");
          // Se añade ahora el predicate final generado para el OR anterior
          predicates.add(finalPredicate_EE);

          break;

        case OR_JOIN_LIKE_RELATION_TRIPLE_ESTADO_MED_EXP_CANC:
          LOG.info(
              "Entramos en la opción OR del BaseSpecificacion para la búsqueda de entidades por entidad.tipoEstado MEDIADORES_ALTA OR entidad.tipoEstado MEDIADORES_INACTIVO OR entidad.tipoEstado MEDIADORES_SUSPENDIDO.");

          Predicate finalPredicate_TipoEstadoTriple;
          Predicate predicateForTipoEstadoCompleto = null;
          Predicate predicatesJoin_TipoEstadoALTA = null;
          Predicate predicatesJoin_TipoEstadoINACTIVO = null;
          Predicate predicatesJoin_TipoEstadoSUSPENDIDO = null;
          // The key is the two-segment path to the state attribute. For example,
          // "entidad.tipoEstado" joins entidad from the root and reads tipoEstado; segments after
          // the second are not used.
          String rutaEstado = criteria.getKey();
          // The criterion acts only when its value equals this exact marker string. Any other
          // value, null included, adds no predicate and only logs, so the query is not filtered by
          // state.
          if ("TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC".equals(criteria.getValue())) {

            Join<T, T> parent = null;
            Path<String> rootAux = null;
            String[] criteriasJoin = rutaEstado.split("\\.");
            if (criteriasJoin == null || criteriasJoin.length == 0) {

            } else {
              int j = 0;
              for (String segmento : criteriasJoin) {
                if (j == 0) {
                  parent = root.join(segmento);
                } else if (j == 1) {
                  rootAux = parent.get(segmento);
                }
                j++;
              }

            }
            LOG.info("Se generan los 3 predicados para los 3 estados de los mediadores a filtrar: ALTA, INACTIVO, SUSPENDIDO");

            // Each state name is matched as a substring of the upper-cased column, and the three
            // are joined with OR, so a row passes if its state contains any one of them.
            predicatesJoin_TipoEstadoALTA = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                "%" + "MEDIADORES_ALTA" + "%");
            predicatesJoin_TipoEstadoINACTIVO = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                "%" + "MEDIADORES_INACTIVO" + "%");
            predicatesJoin_TipoEstadoSUSPENDIDO = criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                "%" + "MEDIADORES_SUSPENDIDO" + "%");

            LOG.info("Se construye ahora el OR de Entidades completo con las 3 subqueries anteriores...");
            predicateForTipoEstadoCompleto = criteriaBuilder.or(predicatesJoin_TipoEstadoALTA,
                predicatesJoin_TipoEstadoINACTIVO, predicatesJoin_TipoEstadoSUSPENDIDO);

            LOG.info(
                "Se construye ahora la subquery con el AND para añadirla al WHERE principal de Entidades para filtrar por sus 3 estados simultáneamente.");
            finalPredicate_TipoEstadoTriple = criteriaBuilder.and(predicateForTipoEstadoCompleto);

            LOG.info("Se añade finalmente la subquery de Entidades con sus 3 posibles estados al WHERE principal");
            // Se añade ahora el predicate final generado para el OR anterior
            predicates.add(finalPredicate_TipoEstadoTriple);
          } else {
            LOG.info(
                "Se está llamando al case de OR_JOIN_LIKE_RELATION_TRIPLE_ESTADO_MED_EXP_CANC pero NO se le está pasando el triple estado de mediadores como valor, por lo que NO se construirá el JOIN.");
          }

          break;

        case LESS_THAN:
          predicates.add(criteriaBuilder.lessThan(root.get(criteria.getKey()), criteria.getValue().toString()));
          break;
        case GREATER_THAN_EQUAL:
          predicates.add(
              criteriaBuilder.greaterThanOrEqualTo(root.get(criteria.getKey()), criteria.getValue().toString()));
          break;
        case LESS_THAN_EQUAL:
          predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get(criteria.getKey()), criteria.getValue().toString()));
          break;
        case NOT_EQUAL:
          // NOT_EQUAL and EQUAL pass the value object itself rather than its toString form, unlike
          // the comparison cases above.
          predicates.add(criteriaBuilder.notEqual(root.get(criteria.getKey()), criteria.getValue()));
          break;
        case EQUAL:
          predicates.add(criteriaBuilder.equal(root.<String>get(criteria.getKey()), criteria.getValue()));
          break;
        case LIKE:
          // Case-insensitive contains match: value "ana" becomes the pattern '%ANA%', which
          // matches "Mariana".
          predicates.add(criteriaBuilder.like(criteriaBuilder.upper(root.<String>get(criteria.getKey())),
              "%" + criteria.getValue().toString().toUpperCase() + "%"));
          break;
        case LIKE_START:
          // Only a leading wildcard: value "ez" gives '%EZ', which matches columns ending in EZ,
          // such as "LOPEZ".
          predicates.add(criteriaBuilder.like(criteriaBuilder.upper(root.<String>get(criteria.getKey())),
              "%" + criteria.getValue().toString().toUpperCase()));
          break;
        case LIKE_END:
          // Only a trailing wildcard: value "lo" gives 'LO%', which matches columns starting with
          // LO.
          predicates.add(criteriaBuilder.like(criteriaBuilder.upper(root.<String>get(criteria.getKey())),
              criteria.getValue().toString().toUpperCase() + "%"));
          break;
        case IN:
          // The criterion's value is given to the IN expression through a single value() call.
          predicates.add(criteriaBuilder.in(root.get(criteria.getKey())).value(criteria.getValue()));
          break;
        case NOT_IN:
          // Builds the same IN expression as the IN case and negates it.
          predicates.add(criteriaBuilder.in(root.get(criteria.getKey())).value(criteria.getValue()).not());

          break;
        case LIKE_RELATION:
          // A blank key adds no predicate, so the criterion is ignored.
          if (StringUtils.isNotBlank(criteria.getKey())) {
            // En caso de buscar por un campo de una entidad relacionada
            // pasándolo como campoTablaRelacionada.campoTabla
            String[] criterias = criteria.getKey().split("\\.");
            Path<String> rootAux = null;
            // Only a non-blank key made of dots alone, such as ".", splits to an empty array and
            // adds nothing here.
            if (criterias == null || criterias.length == 0) {

            } else {
              int i = 0;
              // Every segment is navigated with get and none with join: "persona.nombre" becomes
              // root.get("persona").get("nombre"), matched case-insensitively with '%VALUE%'.
              for (String segmento : criterias) {
                if (i == 0) {
                  rootAux = root.get(segmento);
                } else {
                  rootAux = rootAux.get(segmento);
                }
                i++;
              }
              predicates.add(criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                  "%" + criteria.getValue().toString().toUpperCase() + "%"));
            }
          }
          break;
        case JOIN_RELATION:
          if (StringUtils.isNotBlank(criteria.getKey())) {
            // En caso de buscar por un campo de una entidad relacionada
            // pasándolo como campoTablaRelacionada.campoTabla
            String[] criterias = criteria.getKey().split("\\.");

            Join<T, T> parent = null;
            Path<String> rootAux = null;
            if (criterias == null || criterias.length == 0) {

            } else {
              int i = 0;
              // The first segment is joined from the root, the second is read from that join, and
              // any further ones are read in turn, so "a.b.c" gives
              // root.join("a").get("b").get("c"). The final path is then compared for equality
              // with the raw value.
              for (String segmento : criterias) {
                if (i == 0) {
                  parent = root.join(segmento);
                } else if (i == 1) {
                  rootAux = parent.get(segmento);
                } else {
                  rootAux = rootAux.get(segmento);
                }
                i++;
              }
              predicates.add(criteriaBuilder.equal(rootAux, criteria.getValue()));
            }
          }

          break;
        case JOIN_LIKE_RELATION:
          if (StringUtils.isNotBlank(criteria.getKey())) {
            // En caso de buscar por un campo de una entidad relacionada
            // pasándolo como campoTablaRelacionada.campoTabla
            String[] criterias = criteria.getKey().split("\\.");

            Join<T, T> parent = null;
            Path<String> rootAux = null;
            if (criterias == null || criterias.length == 0) {

            } else {
              int i = 0;
              // The path is built the same way as in JOIN_RELATION, but the final path gets a
              // case-insensitive contains match instead of an equality test.
              for (String segmento : criterias) {
                if (i == 0) {
                  parent = root.join(segmento);
                } else if (i == 1) {
                  rootAux = parent.get(segmento);
                } else {
                  rootAux = rootAux.get(segmento);
                }
                i++;
              }
              predicates.add(criteriaBuilder.like(criteriaBuilder.upper(rootAux),
                  "%" + criteria.getValue().toString().toUpperCase() + "%"));
            }
          }

          break;
        // Every current SearchOperation constant has its own case, so only a constant without a
        // case reaches here, and it adds nothing apart from the log line. A null operation instead
        // makes the switch throw NullPointerException.
        default:
          LOG.info("El criterio seleccionado no tiene operación");
      }
    }

    // All collected predicates are combined with AND. A new instance always contributes the estado
    // predicate; if the list were emptied through getList, and() of zero predicates is true and
    // every row matches.
    return criteriaBuilder.and(predicates.toArray(new Predicate[0]));

  }

}
