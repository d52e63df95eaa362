package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.AtencionMediador;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de atenciones al cliente de los mediadores.
 */
@Repository
public interface AtencionMediadorRepository extends JpaRepository<AtencionMediador, Long>, JpaSpecificationExecutor<AtencionMediador> {
}
