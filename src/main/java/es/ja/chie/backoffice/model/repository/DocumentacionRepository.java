package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Documentacion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de documentaci&oacute;n.
 */
@Repository
public interface DocumentacionRepository extends JpaRepository<Documentacion, Long>, JpaSpecificationExecutor<Documentacion> {

}
