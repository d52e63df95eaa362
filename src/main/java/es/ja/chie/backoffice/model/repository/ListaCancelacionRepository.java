package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ListaCancelacion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de las listas de cancelación.
 */
@Repository
public interface ListaCancelacionRepository extends JpaRepository<ListaCancelacion, Long>, JpaSpecificationExecutor<ListaCancelacion> {
}
